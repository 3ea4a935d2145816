/*
 * Binds the records list, which other code in the package assigns through the package-private
 * field, to a ListView; getView fills a recycled or newly inflated history_item row with the
 * record's four preformatted strings.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.logo.nettester.R;

import java.util.List;

/**
 * One history_item row per record: name, date, download and upload. Null records show an empty
 * list.
 */
public class HistoryAdapter extends BaseAdapter {
    /**
     * Null until assigned; getCount then gives 0, so the list asks for no rows.
     */
    List<SpeedRecord> records;
    private LayoutInflater inflater;

    public HistoryAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = inflater.inflate(R.layout.history_item, parent, false);
        }
        // The speeds are shown as stored, already carrying their newline and unit.
        SpeedRecord record = records.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(record.name);
        ((TextView) convertView.findViewById(R.id.item_date)).setText(record.date);
        ((TextView) convertView.findViewById(R.id.item_download)).setText(record.downloadSpeed);
        ((TextView) convertView.findViewById(R.id.item_upload)).setText(record.uploadSpeed);
        return convertView;
    }
}
