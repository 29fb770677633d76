/*
 * Shows a full-screen-styled modal dialog built from the progress_bar layout, with an optional
 * title. The shorter show overloads chain down to the four-argument one with defaults: no title,
 * not cancelable, no cancel listener. The most recently shown dialog is kept for getDialog, and
 * each call builds a new Dialog and replaces that reference without dismissing the earlier one.
 */
package com.altetra.module.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altetra.module.R;

public final class CustomProgressBar {

    private Dialog dialog;

    public Dialog show(Context context) {
        return show(context, null);
    }

    public Dialog show(Context context, CharSequence title) {
        return show(context, title, false);
    }

    public Dialog show(Context context, CharSequence title, boolean cancelable) {
        return show(context, title, cancelable, null);
    }


    public Dialog show(Context context, CharSequence title, boolean cancelable, DialogInterface.OnCancelListener listener) {


        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.progress_bar, null);
        // With a null title the layout's own text in id_title is left unchanged.
        if (title != null) {
            TextView tvTitle = view.findViewById(R.id.id_title);
            tvTitle.setText(title);

        }

        dialog = new Dialog(context, R.style.NewDialog);

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();

        return dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

}
