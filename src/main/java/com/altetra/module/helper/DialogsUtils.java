/*
 * Creates, shows and returns a spinner-style progress dialog with the given message, using the
 * ProgressDailogTheme style, which the user cannot dismiss by back or outside touch.
 */
package com.altetra.module.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.altetra.module.R;

public class DialogsUtils {

    public static ProgressDialog showProgressDialog(Context context,
                                                    String messages) {

        ProgressDialog dialog = new ProgressDialog(context, R.style.ProgressDailogTheme);
        dialog.setMessage(messages);
        dialog.setProgress(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

}
