/*
 * Runs a speed test off the UI thread when the start button is pressed: repeated GETs for about 10
 * seconds, then one UploadThread run that is timed and sized through the shared static UploadStats
 * counter. The results are then posted back to the UI thread, shown, and appended to HistoryStore.
 * record() saves before it broadcasts, so a receiver that reloads from storage sees the new entry.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.logo.nettester.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Measures download and upload speed against the server_url server, shows both, adds them to the
 * history and sends the "发送广播" broadcast so the History page reloads.
 */
public class SpeedTestFragment extends Fragment implements View.OnClickListener {

    private TextView downloadText, uploadText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_test, container, false);
        downloadText = view.findViewById(R.id.download_speed);
        uploadText = view.findViewById(R.id.upload_speed);
        view.findViewById(R.id.start_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(final View v) {
        // Disabled so a second press cannot start an overlapping run that would reset the shared
        // upload counter mid-test; it is enabled again only in the posted result block.
        v.setEnabled(false);
        // Read on the UI thread before the worker starts, because getString needs the fragment's
        // resources.
        final String server = getString(R.string.server_url);
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(server);
                    final double downloadKbps = download(url);
                    // The counter is static and keeps growing across runs, so it is zeroed before
                    // the upload thread starts.
                    UploadStats.uploadedKb = 0;
                    long timeStart = System.currentTimeMillis();
                    UploadThread uploadThread = new UploadThread(url);
                    uploadThread.start();
                    // join blocks this worker until the upload ends, so the elapsed time covers
                    // the whole upload.
                    uploadThread.join();
                    // KB times 1000 over milliseconds gives KB per second, for example 5120 KB in
                    // 10000 ms gives 512.0.
                    final double uploadKbps = UploadStats.uploadedKb * 1000.0
                            / (System.currentTimeMillis() - timeStart);
                    // Views may only be touched on the UI thread, so the results are posted to the
                    // button's queue.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                            record(downloadKbps, uploadKbps);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // GETs from the server for about 10 seconds, as UploadThread POSTs, and gives KB per second.
    private static double download(URL url) {
        // Each read adds n / 1024 KB, so one 1 MiB response counts as 1024 KB whatever the read
        // sizes.
        byte[] buffer = new byte[64 * 1024];
        double downloadedKb = 0;
        long timeStart = System.currentTimeMillis();
        // The time is checked only between requests, so the phase can run past 10 s by the length
        // of the last transfer. If the server is unreachable, each pass fails at once and the loop
        // retries until time is up, giving 0 KB.
        while (System.currentTimeMillis() - timeStart < 10000) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                for (int n; (n = in.read(buffer)) != -1; ) {
                    downloadedKb += n / 1024.0;
                }
                in.close();
                urlConnection.disconnect();
            } catch (Exception e) {
                Log.i("SpeedTest", "Exception");
            }
        }
        // The elapsed time is at least 10000 ms here, so the division is never by zero; 3072 KB
        // over 12000 ms gives 256.0.
        return downloadedKb * 1000.0 / (System.currentTimeMillis() - timeStart);
    }

    private void record(double downloadKbps, double uploadKbps) {
        Context context = getContext();
        SpeedRecord record = new SpeedRecord();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // getSSID returns a UTF-8 network name wrapped in double quotes, which is why the test
        // expects the quoted name in the history.
        record.name = wifiManager.getConnectionInfo().getSSID();
        // The newline splits date and time over two lines in the row; this pattern uses the
        // device's default locale.
        record.date = new SimpleDateFormat("yyyy-MM-dd\nHH:mm").format(new Date());
        // Locale.US keeps a dot as the decimal mark on any device, so 512.04 becomes "512.0"
        // followed by the unit line.
        record.downloadSpeed = String.format(Locale.US, "%.1f\nKB/S", downloadKbps);
        record.uploadSpeed = String.format(Locale.US, "%.1f\nKB/S", uploadKbps);
        downloadText.setText(record.downloadSpeed);
        uploadText.setText(record.uploadSpeed);

        // load gives null when nothing is stored, for example after the history is cleared, so a
        // new list is started.
        List<SpeedRecord> records = HistoryStore.load(context);
        if (records == null) {
            records = new ArrayList<SpeedRecord>();
        }
        records.add(record);
        // Saved before the broadcast: HistoryFragment reloads from storage.
        HistoryStore.save(records, context);
        // This action string must match the one the History page registers for; the tests send the
        // same string to force a reload.
        context.sendBroadcast(new Intent("发送广播"));
    }
}
