// Stand-in for the alert dialog library: its builder a_2 makes a dialog with the title, the
// message, one button per destructive or other entry, and the cancel button, on Android's
// AlertDialog. e() shows it.
package com.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b {
    public enum c { Alert }

    private final AlertDialog dialog;

    private b(final a_2 builder) {
        List<String> entries = new ArrayList<>();
        if (builder.destructive != null) entries.addAll(Arrays.asList(builder.destructive));
        if (builder.others != null) entries.addAll(Arrays.asList(builder.others));
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        dialog = new AlertDialog.Builder(builder.context).setTitle(builder.title)
                .setMessage(builder.message).setView(buttons)
                .setNegativeButton(builder.cancel, (d, which) -> builder.listener.a(this, -1))
                .create();
        for (int i = 0; i < entries.size(); i++) {
            final int position = i;
            Button button = new Button(builder.context);
            button.setText(entries.get(i));
            button.setOnClickListener(v -> {
                dialog.dismiss();
                builder.listener.a(this, position);
            });
            buttons.addView(button);
        }
    }

    public void e() {
        dialog.show();
    }

    public static class a_2 {
        private Context context;
        private String title, message, cancel;
        private String[] destructive, others;
        private e listener;

        public a_2 a(Context context) {
            this.context = context;
            return this;
        }

        public a_2 a(c style) {
            return this;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        public a_2 b(String message) {
            this.message = message;
            return this;
        }

        public a_2 c(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public a_2 a(String[] destructive) {
            this.destructive = destructive;
            return this;
        }

        public a_2 b(String[] others) {
            this.others = others;
            return this;
        }

        public a_2 a(e listener) {
            this.listener = listener;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
