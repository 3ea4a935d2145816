// Stand-in for the tab bar library: a row of tabs, each its icon over its title, tied to a
// ViewPager. Only the selected tab shows its selected icon.
package com.jpeng.jptabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one equal-width text tab per title; a tap moves the ViewPager, and each page change swaps
 * the tab icons through show and then calls the listener. The first tab's initial selection calls
 * no listener.
 */
public class JPTabBar extends LinearLayout {
    private int[] titles, normalIcons, selectedIcons;
    private ViewPager pager;
    private OnTabSelectListener listener;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPTabBar setTitles(int... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        selectedIcons = icons;
        return this;
    }

    // Builds one tab per title; the first is selected.
    public void generate() {
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        show(0);
    }

    private void show(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? selectedIcons[i] : normalIcons[i], 0, 0);
        }
    }

    public void setContainer(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
                if (listener != null) listener.onTabSelect(position);
            }
        });
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
