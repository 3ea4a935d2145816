/*
 * Robolectric tests of the History page. Each test seeds HistoryStore, builds MainActivity, and
 * reads the list back one column at a time through the row views. The tests cover the stored
 * order, the four sort buttons, the clear dialog and the reload broadcast. Storage is seeded
 * before the activity is built, because saving afterwards changes nothing on screen until the
 * broadcast arrives. MainActivityTest reuses the static helpers save, record and column.
 */
package com.example.wm.zhangzhanhe.speedtest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.logo.nettester.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private Context context = RuntimeEnvironment.getApplication();
    private Activity activity;

    static void save(Context context, SpeedRecord... records) {
        HistoryStore.save(new ArrayList<>(Arrays.asList(records)), context);
    }

    static SpeedRecord record(String name, String date, String download, String upload) {
        SpeedRecord record = new SpeedRecord();
        record.name = name;
        record.date = date;
        // Adds the same newline and unit that the Test page writes, so seeded rows match real
        // ones.
        record.downloadSpeed = download + "\nKB/S";
        record.uploadSpeed = upload + "\nKB/S";
        return record;
    }

    // One column (an item_ id) of the History page's rows, in the order shown.
    static String column(Activity activity, int id) {
        // Runs pending main-looper work first, so list changes posted by clicks or broadcasts are
        // in place before the rows are read.
        shadowOf(getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.history_list);
        String text = "";
        // Reads only the rows the ListView has laid out, joined by spaces, so "A B C" means three
        // rows; with a long history only the leading rows count.
        for (int i = 0; i < list.getChildCount(); i++) {
            text += ((TextView) list.getChildAt(i).findViewById(id)).getText() + " ";
        }
        return text.trim();
    }

    @Before
    public void startWithThreeRecords() {
        // A is on the earlier day, and B at 09:00 and C at 08:59 share the later day, so newest
        // first gives B C A.
        save(context, record("A", "2026-01-02\n10:00", "10.0", "30.5"),
                record("B", "2026-03-01\n09:00", "5.0", "10.0"),
                record("C", "2026-03-01\n08:59", "20.0", "20.0"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String names() {
        return column(activity, R.id.item_name);
    }

    private View press(int id) {
        View button = activity.findViewById(id);
        button.performClick();
        return button;
    }

    @Test
    public void listsEachRecord() {
        assertEquals("A B C", names());
        assertEquals("2026-01-02\n10:00 2026-03-01\n09:00 2026-03-01\n08:59", column(activity, R.id.item_date));
        assertEquals("10.0\nKB/S 5.0\nKB/S 20.0\nKB/S", column(activity, R.id.item_download));
        assertEquals("30.5\nKB/S 10.0\nKB/S 20.0\nKB/S", column(activity, R.id.item_upload));
    }

    @Test
    public void sortButtonsOrderTheList() {
        // press returns the clicked button, so this checks that time is selected and name no
        // longer is.
        assertTrue(press(R.id.wifi_time_btn).isSelected());
        assertFalse(activity.findViewById(R.id.wifi_name_btn).isSelected());
        assertEquals("B C A", names());
        press(R.id.wifi_down_btn);
        // Download, highest first: C 20.0, A 10.0, B 5.0.
        assertEquals("C A B", names());
        press(R.id.wifi_up_btn);
        // Upload, highest first: A 30.5, C 20.0, B 10.0.
        assertEquals("A C B", names());
        press(R.id.wifi_name_btn);
        // Name goes back to ascending order, which here is also the stored order.
        assertEquals("A B C", names());
    }

    @Test
    public void sortsLongHistoryWithRepeatedValues() {
        SpeedRecord[] records = new SpeedRecord[32];
        for (int i = 0; i < 32; i++) {
            // i % 3 gives hours 10, 11 and 12, and i % 2 gives speeds 0.0 and 1.0, so 32 rows sort
            // with many equal keys.
            records[i] = record("R", "2026-03-01\n1" + i % 3 + ":00", i % 2 + ".0", i % 2 + ".0");
        }
        save(context, records);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(R.id.wifi_time_btn);
        // Newest first puts records with i % 3 == 2, the 12:00 ones, at the top.
        assertTrue(column(activity, R.id.item_date).startsWith("2026-03-01\n12:00 2026-03-01\n12:00"));
        press(R.id.wifi_name_btn);
        press(R.id.wifi_down_btn);
        assertTrue(column(activity, R.id.item_download).startsWith("1.0\nKB/S 1.0\nKB/S"));
        press(R.id.wifi_name_btn);
        press(R.id.wifi_up_btn);
        assertTrue(column(activity, R.id.item_upload).startsWith("1.0\nKB/S 1.0\nKB/S"));
    }

    @Test
    public void clearEmptiesOnlyOnOk() {
        press(R.id.history_remove_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear the history?", shadowOf(dialog).getTitle().toString());
        assertEquals("All saved tests will be deleted.", shadowOf(dialog).getMessage().toString());
        // Cancel, the dialog's negative button, must leave all three records.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("A B C", names());

        press(R.id.history_remove_btn);
        // The OK entry is a plain button in the dialog's own view, not a standard dialog button,
        // so it is reached through getView.
        TextView ok = (TextView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertEquals("", names());
        // Clearing deletes the speedTest file rather than saving an empty list, so load then gives
        // null.
        assertFalse(context.getFileStreamPath("speedTest").exists());
        assertNull(HistoryStore.load(context));
    }

    @Test
    public void broadcastReloadsFromStorage() {
        // Changing storage alone leaves the page as it was; only the broadcast below reloads it.
        save(context, record("D", "2026-04-01\n10:00", "1.0", "1.0"));
        assertEquals("A B C", names());
        context.sendBroadcast(new Intent("发送广播"));
        assertEquals("D", names());
    }
}
