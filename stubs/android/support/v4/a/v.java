// Stand-in for the obfuscated pager adapter base that MainActivity's adapter extends: it hands on
// to the real FragmentPagerAdapter, with a(int) as the page and b() as the page count.
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class v extends FragmentPagerAdapter {

    public v(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}
