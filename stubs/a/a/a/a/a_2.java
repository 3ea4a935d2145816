// Stand-in for the obfuscated fragment base that HistoryFragment extends: the real support
// Fragment, with its lifecycle and getters under the short names that the app calls.
package a.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class a_2 extends Fragment {

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // onActivityCreated
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // onDestroy
    public void r() {
        super.onDestroy();
    }

    public Context g() {
        return getContext();
    }

    public FragmentActivity h() {
        return getActivity();
    }

    public View o() {
        return getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        r();
    }
}
