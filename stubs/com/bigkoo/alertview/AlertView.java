// Stand-in for the alert dialog library: its Builder makes a dialog with the title, the
// message, one button per destructive or other entry, and the cancel button, on Android's
// AlertDialog. show() shows it.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { Alert }

    private final AlertDialog dialog;

    private AlertView(final Builder builder) {
        List<String> entries = new ArrayList<>();
        if (builder.destructive != null) entries.addAll(Arrays.asList(builder.destructive));
        if (builder.others != null) entries.addAll(Arrays.asList(builder.others));
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        dialog = new AlertDialog.Builder(builder.context).setTitle(builder.title)
                .setMessage(builder.message).setView(buttons)
                .setNegativeButton(builder.cancel, (d, which) -> builder.listener.onItemClick(this, -1))
                .create();
        for (int i = 0; i < entries.size(); i++) {
            final int position = i;
            Button button = new Button(builder.context);
            button.setText(entries.get(i));
            button.setOnClickListener(v -> {
                dialog.dismiss();
                builder.listener.onItemClick(this, position);
            });
            buttons.addView(button);
        }
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private Context context;
        private String title, message, cancel;
        private String[] destructive, others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * This stub ignores the style, while the library uses it to choose between its alert and
         * action-sheet layouts.
         */
        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String[] destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
