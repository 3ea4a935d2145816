package com.example.wm.zhangzhanhe.speedtest;

import android.support.v4.app.Fragment;

/**
 * The pager's third page, which MainActivity names but does not show: its page count is 2.
 */
public class ThirdPageFragment extends Fragment {
}
