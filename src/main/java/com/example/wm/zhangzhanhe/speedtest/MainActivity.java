/*
 * Hosts a two-tab screen: a ViewPager holding the history page and the speed test page, driven by
 * a JPTabBar. onCreate must set the content view before initViews and the ad lookup, since both
 * find views in it. The ad banner is found, destroyed and hidden, while the lifecycle methods
 * still forward pause, resume and destroy to it. showAd is the hook that the fragments and the tab
 * listener call after their random draw.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.logo.nettester.R;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private AdView adView;
    private JPTabBar tabBar;
    private ViewPager viewPager;

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for that position yet.
         * Position 0 is the history page and position 1 is the speed test page.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HistoryFragment();
                case 1:
                    return new SpeedTestFragment();
                case 2:
                    return new ThirdPageFragment();
                default:
                    return null;
            }
        }

        /**
         * Two pages, matching the two titles and icon pairs given to the tab bar in onCreate.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp);
        tabBar = findViewById(R.id.tabbar);
        // The root view's height follows the visible window frame, so the content sits above a
        // soft keyboard.
        KeyboardResizer.attach(findViewById(R.id.home_view));
    }

    // Does nothing at present
    public void showAd() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        adView = this.findViewById(R.id.ad_view);
        // The banner is destroyed and hidden right away
        adView.destroy();
        adView.setVisibility(View.INVISIBLE);

        // Each setter takes one entry per tab, in tab order, and generate builds the tabs from
        // them, so the titles and icons must be set before it runs.
        tabBar.setTitles(R.string.history_title, R.string.tab2).setNormalIcons(R.mipmap.tabicon_normal_history, R.mipmap.tabicon_normal_test).setSelectedIcons(R.mipmap.tabicon_history, R.mipmap.tabicon_test).generate();
        tabBar.setBackgroundResource(R.color.nav_bgColor);

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the number of pages, so both fragments stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabBar.setContainer(viewPager);
        tabBar.setTabListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Same coin flip as in HistoryFragment: nextInt(2) is 1 about half the time.
                Random rnd = new Random();
                int ranNum = rnd.nextInt(2);
                if (ranNum == 1) {
                    showAd();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before super.onPause, mirroring onResume, which resumes it
            // after super.onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
