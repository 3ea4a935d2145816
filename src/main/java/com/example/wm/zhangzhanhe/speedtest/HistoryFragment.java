/*
 * Shows the stored speed test history in a list and lets the user reorder it or wipe it.
 * HistoryStore.load fills historyAdapter.records, and every path either replaces or sorts that
 * list in place and then calls notifyDataSetChanged. The fragment needs a to run before d, because
 * d passes the inflater field that a stores into setupList. d also registers the broadcast
 * receiver that r unregisters. The four ordering buttons keep exactly one selected, and the remove
 * button opens a confirmation dialog whose answer arrives in onItemClick.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.logo.nettester.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class HistoryFragment extends a.a.a.a.a_2 implements View.OnClickListener, OnItemClickListener {

	/**
	 * selectedButton always points at the one ordering button shown as selected, and onClick moves
	 * that selection.
	 */
	private ImageButton wifiNameButton, wifiTimeButton, wifiUpButton,
			wifiDownButton, selectedButton, removeButton;
	HistoryAdapter historyAdapter;
	LayoutInflater inflater;

	/**
	 * Reloads the whole list from storage when the action registered in registerReceiver2 arrives,
	 * so records saved after the list was built appear without leaving the page.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("发送广播")) {
				List<SpeedRecord> speedRecordInfos = HistoryStore.load(g());
				historyAdapter.records = speedRecordInfos;
				historyAdapter.notifyDataSetChanged();
			}
		}

	};

    /**
     * Builds a fresh adapter from the stored records and keeps it in historyAdapter for later
     * reloads and sorts. load returns null when nothing is stored, which leaves records null;
     * onClick checks for that before sorting.
     */
    private void setupList(LayoutInflater inflater) {
        ListView historyList = h().findViewById(R.id.history_list);
        HistoryAdapter adapter = new HistoryAdapter(inflater);
        List<SpeedRecord> records = HistoryStore.load(this.g());
        adapter.records = records;
        historyAdapter = adapter;
        // setMinimumHeight takes pixels, so 80 is not scaled by screen density.
        historyList.setMinimumHeight(80);
        historyList.setAdapter(adapter);
    }

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		View view = super.a(inflater, container, savedInstanceState);
		// The view from super.a is not returned. The fragment_history layout is returned instead,
		// inflated with attachToRoot false so that the caller adds it to container. The inflater
		// is kept for d.
		view = inflater
				.inflate(com.logo.nettester.R.layout.fragment_history, container, false);
		this.inflater = inflater;
		return view;
	}

	public void registerReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("发送广播");
		h().registerReceiver(receiver, filter);
	}

	/**
	 * Receives the answer from the clear dialog built in d. Button index 0 wipes the stored file
	 * and reloads, so the list shows whatever load returns after the wipe; any other index changes
	 * nothing.
	 */
	@Override
	public void onItemClick(Object item, int which_button) {
		Random rnd = new Random();
		// nextInt(2) yields 0 or 1, so showAd runs on about half of the calls. It runs only when
		// the activity's class is exactly MainActivity, because getClass is compared with ==
		// rather than instanceof.
		int ranNum = rnd.nextInt(2);
		if (ranNum == 1) {
			FragmentActivity activity = this.h();
			Class<?> c = activity.getClass();
			if (c == MainActivity.class) {
				((MainActivity) activity).showAd();
			}
		}
		switch (which_button) {
		case 0:
			HistoryStore.clear(g());
			List<SpeedRecord> speedRecordInfos = HistoryStore.load(g());
			historyAdapter.records = speedRecordInfos;
			historyAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		this.registerReceiver2();
		this.setupList(inflater);

		wifiNameButton = o().findViewById(
				com.logo.nettester.R.id.wifi_name_btn);
		wifiTimeButton = o().findViewById(
				com.logo.nettester.R.id.wifi_time_btn);
		wifiUpButton = o().findViewById(
				com.logo.nettester.R.id.wifi_up_btn);
		wifiDownButton = o().findViewById(
				com.logo.nettester.R.id.wifi_down_btn);
		wifiNameButton.setOnClickListener(this);
		wifiTimeButton.setOnClickListener(this);
		wifiUpButton.setOnClickListener(this);
		wifiDownButton.setOnClickListener(this);

		// 默认选中第一个
		wifiNameButton.setSelected(true);
		selectedButton = wifiNameButton;

		// 清除按钮
		removeButton = o().findViewById(
				com.logo.nettester.R.id.history_remove_btn);
		// The remove button gets its own listener, so onClick below only ever sees the four
		// ordering buttons, and its ImageButton cast holds.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Random rnd = new Random();
				int ranNum = rnd.nextInt(2);
				if (ranNum == 1) {
					FragmentActivity activity = h();
					Class<?> c = activity.getClass();
					if (c == MainActivity.class) {
						((MainActivity) activity).showAd();
					}
				}

				// AlertView reports the tapped button to this fragment's onItemClick. The single
				// destructive entry is the confirm label.
				new AlertView.Builder().setContext(g()).setStyle(AlertView.Style.Alert)
						.setTitle(h().getString(R.string.makesure_clean))
						.setMessage(h().getString(R.string.all_test_clean))
						.setCancelText(h().getString(R.string.cancle))
						.setDestructive(new String[] { h().getString(R.string.ok) })
						.setOthers(null).setOnItemClickListener(HistoryFragment.this)
						.build()
						.show();
			}
		};
		removeButton.setOnClickListener(l);
	}

	@Override
	public void onClick(View v) {
		// The old selection is cleared before the new one is marked, so only one button looks
		// selected; selectedButton then tracks it for the next click.
		selectedButton.setSelected(false);
		v.setSelected(true);
		selectedButton = (ImageButton) v;

		Random rnd = new Random();
		int ranNum = rnd.nextInt(2);
		if (ranNum == 1) {
			FragmentActivity activity = this.h();
			Class<?> c = activity.getClass();
			if (c == MainActivity.class) {
				((MainActivity) activity).showAd();
			}
		}

		// records is null when nothing was stored, so no ordering is applied then.
		if (historyAdapter.records != null) {
			switch (v.getId()) {
			case com.logo.nettester.R.id.wifi_name_btn:

				// The name button sorts nothing. It reloads from storage, which gives back the
				// list in the order it had when it was last saved.
				List<SpeedRecord> speedRecordInfos = HistoryStore.load(g());
				historyAdapter.records = speedRecordInfos;
				historyAdapter.notifyDataSetChanged();

				break;

			case com.logo.nettester.R.id.wifi_time_btn:
				sortByTime();
				break;

			case com.logo.nettester.R.id.wifi_up_btn:
				sortByUploadSpeed();
				break;

			case com.logo.nettester.R.id.wifi_down_btn:
				sortByDownloadSpeed();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Sorts the adapter's list in place with the fastest upload first, then redraws. A null
	 * uploadSpeed makes replace throw, and the empty catch keeps ret at 0, so that pair counts as
	 * equal.
	 */
	private void sortByUploadSpeed() {
		Collections.sort(historyAdapter.records, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				SpeedRecord info1 = (SpeedRecord) arg0;
				SpeedRecord info2 = (SpeedRecord) arg1;

				int ret = 0;
				try {
					String up1 = info1.uploadSpeed.replace("\nKB/S", "");
					String up2 = info2.uploadSpeed.replace("\nKB/S", "");

					// Larger speeds come first and equal speeds return 0. For example, "12.5\nKB/S"
					// parses as 12.5. A value that cannot be parsed goes last.
					ret = Float.compare(parseSpeed(up2), parseSpeed(up1));
				} catch (Exception e) {

				}

				return ret;
			}
		});

		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Same in-place sort, applied to downloadSpeed. A null string also compares as equal through
	 * the empty catch.
	 */
	private void sortByDownloadSpeed() {
		Collections.sort(historyAdapter.records, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				SpeedRecord info1 = (SpeedRecord) arg0;
				SpeedRecord info2 = (SpeedRecord) arg1;
				int ret = 0;
				try {
					String down1 = info1.downloadSpeed.replace("\nKB/S", "");
					String down2 = info2.downloadSpeed.replace("\nKB/S", "");

					// Same ordering as the upload sort: the fastest download comes first, and
					// values that cannot be parsed go last.
					ret = Float.compare(parseSpeed(down2), parseSpeed(down1));
				} catch (Exception e) {

				}

				return ret;
			}
		});

		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Sorts newest first. The Boolean.compare step sets ret before the parse that may throw. If s1
	 * fails and s2 parses, ret becomes compare(true, false) = 1, parse(s1) then throws
	 * ParseException, and the catch returns that 1, which puts s1 after s2. Two unparseable dates
	 * give 0.
	 */
	private void sortByTime() {
		Collections.sort(historyAdapter.records, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				SpeedRecord info1 = (SpeedRecord) arg0;
				SpeedRecord info2 = (SpeedRecord) arg1;

				int ret = 0;
				try {
					String s1 = info1.date;
					String s2 = info2.date;

					// A new formatter is made for each comparison. The pattern puts a newline
					// between date and time, so only strings in that two-line form parse.
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd\nHH:mm");
					// A record whose date cannot be parsed goes last.
					ret = Boolean.compare(dateFormat.parse(s1, new ParsePosition(0)) == null,
							dateFormat.parse(s2, new ParsePosition(0)) == null);
					Date start1 = dateFormat.parse(s1);
					Date start2 = dateFormat.parse(s2);

					// The newest record comes first, and records of the same minute return 0.
					ret = start2.compareTo(start1);

				} catch (ParseException e) {

				}

				return ret;
			}
		});

		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Converts text to a float for the speed sorts. Text that is not a number becomes negative
	 * infinity, the lowest float, so Float.compare ranks it below every real speed.
	 */
	private static float parseSpeed(String speed) {
		try {
			return Float.parseFloat(speed);
		} catch (NumberFormatException e) {
			return Float.NEGATIVE_INFINITY;
		}
	}

	/**
	 * Unregisters the receiver that d registered before the superclass step runs, so each
	 * registration is paired with one removal.
	 */
	@Override
	public void r() {
		h().unregisterReceiver(receiver);
		super.r();
	}

}
