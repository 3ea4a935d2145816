// Stand-in for the tab bar library's selection listener: onTabSelect(index) on each tab selection.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);
}
