// Stand-in for the tab bar library's selection listener: a(index) on each tab selection.
package com.jpeng.jptabbar;

public interface d {
    void a(int index);
}
