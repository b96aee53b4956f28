/*
 * Builds a platform AlertDialog from plain strings and sends all three buttons through one click
 * listener. That listener maps the platform's button constants to 1, 2 or 3 before calling back.
 * It shows nothing when the activity is null or already finishing, so no window is attached to an
 * activity on its way out.
 */
package com.vellelia.universesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An alert with up to three buttons; the listener hears 1 for the positive, 2 for the neutral and 3
 * for the negative button. A null label leaves its button out.
 */
public class DialogUtils {
    public interface OnDialogClickedListener {
        void onButtonClicked(int event, Bundle data);
    }

    public static void showAlertDialog(Activity activity, String title, String message, String positive, String neutral,
                                       String negative, final OnDialogClickedListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One shared listener serves every button and tolerates a null listener, so a tap still
        // closes the dialog without calling back.
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Any value other than positive or neutral maps to 3, which is how
                    // BUTTON_NEGATIVE becomes 3; the Bundle is always a fresh, empty one.
                    listener.onButtonClicked(which == DialogInterface.BUTTON_POSITIVE ? 1
                            : which == DialogInterface.BUTTON_NEUTRAL ? 2 : 3, new Bundle());
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, click);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, click);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, click);
        }
        // show() both creates and displays the dialog; if all three labels are null it has no
        // buttons and can only be cancelled.
        builder.show();
    }
}
