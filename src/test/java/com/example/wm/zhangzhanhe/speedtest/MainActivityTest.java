/*
 * Robolectric tests of MainActivity as a whole. They cover the starting layout and tab bar, moving
 * between pages by tapping a tab or by setting the pager, and a full speed test run against a
 * local SpeedTestServer or against nothing. JUnit makes a new instance for each test, so the field
 * initializers build a fresh activity every time. runTest lets the real background thread run and
 * drains the main looper until the results appear.
 */
package com.example.wm.zhangzhanhe.speedtest;

import static android.os.Looper.getMainLooper;
import static com.example.wm.zhangzhanhe.speedtest.HistoryFragmentTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.logo.nettester.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.URL;

import server.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context = RuntimeEnvironment.getApplication();
    private Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private ViewGroup tabBar = activity.findViewById(R.id.tabbar);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnHistoryAndSwitchesTabs() {
        View home = activity.findViewById(R.id.home_view);
        Rect frame = new Rect();
        home.getWindowVisibleDisplayFrame(frame);
        assertEquals(frame.bottom, home.getLayoutParams().height);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals("History", ((TextView) tabBar.getChildAt(0)).getText().toString());
        assertEquals("Test", ((TextView) tabBar.getChildAt(1)).getText().toString());
        assertTrue(tabBar.getChildAt(0).isSelected());
        // Nothing is saved in this test, so the history list starts with no rows.
        assertEquals("", column(activity, R.id.item_name));

        tabBar.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(tabBar.getChildAt(1).isSelected());
        assertFalse(tabBar.getChildAt(0).isSelected());

        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(0);
        // Moving the pager directly must also move the tab selection, through the page listener
        // that the tab bar registers.
        assertTrue(tabBar.getChildAt(0).isSelected());
        assertFalse(tabBar.getChildAt(1).isSelected());
    }

    // Presses start on the Test page and waits for the results.
    private void runTest() throws InterruptedException {
        tabBar.getChildAt(1).performClick();
        activity.findViewById(R.id.start_btn).performClick();
        // The upload text stays empty until the posted result block runs, so this polls up to 400
        // times every 100 ms, 40 s in all. idle() runs that block on Robolectric's main looper,
        // and the 10-second download phase makes the wait necessary.
        for (int i = 0; i < 400 && text(R.id.upload_speed).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void speedTestShowsSpeedsAndAddsThemToTheHistory() throws Exception {
        // An old record is seeded so the new one can be checked as appended after it.
        HistoryFragmentTest.save(context, HistoryFragmentTest.record("Old", "2026-01-02\n10:00", "1.0", "1.0"));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The connection info gets a network name so record() has one; getSSID returns it quoted,
        // hence the quoted Home below.
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The server takes its port from server_url, so the app's requests reach it.
        HttpServer server = SpeedTestServer.start(new URL(context.getString(R.string.server_url)).getPort());
        runTest();
        server.stop(0);
        // One or more digits with no leading zero, one decimal, then the unit line, so a result
        // below 1.0 fails.
        String speed = "[1-9]\\d*\\.\\d\nKB/S";
        assertTrue(text(R.id.download_speed).matches(speed));
        assertTrue(text(R.id.upload_speed).matches(speed));
        assertEquals("Old \"Home\"", column(activity, R.id.item_name));
        assertTrue(column(activity, R.id.item_date).matches("2026-01-02\n10:00 \\d{4}-\\d\\d-\\d\\d\n\\d\\d:\\d\\d"));
        assertEquals("1.0\nKB/S " + text(R.id.download_speed), column(activity, R.id.item_download));
        assertEquals("1.0\nKB/S " + text(R.id.upload_speed), column(activity, R.id.item_upload));
    }

    @Test
    public void speedTestWithTheServerDownEndsAndShowsZero() throws Exception {
        runTest();
        // With nothing listening, every GET fails at once and the download counts 0 KB; the upload
        // also comes out as 0.0.
        assertEquals("0.0\nKB/S", text(R.id.download_speed));
        assertEquals("0.0\nKB/S", text(R.id.upload_speed));
    }
}
