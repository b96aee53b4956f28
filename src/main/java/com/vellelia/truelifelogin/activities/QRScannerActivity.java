package com.vellelia.truelifelogin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.vellelia.truelifelogin.dialogs.DialogConfirmQR;
import com.vellelia.truelifelogin.httpclient.SDKHttpServices;
import com.vellelia.truelifelogin.interfaces.LoginServiceListener;
import com.vellelia.truelifelogin.interfaces.QRScanListener;

import org.json.JSONObject;

/**
 * QR sign-in: scans a code (CaptureActivityPortrait), asks the user to confirm with the texts the
 * code carries (confirm_msg_1, confirm_button), then sends it to the sign-in service.
 */
public class QRScannerActivity extends Activity {
    /**
     * onActivityResult checks only resultCode and data, not this request code.
     */
    private static final int REQUEST_SCAN = 1;

    private static QRScanListener qrScanListener;
    private static LoginServiceListener serviceListener;

    public static void openCamera(Activity activity, QRScanListener qrListener, LoginServiceListener listener) {
        qrScanListener = qrListener;
        serviceListener = listener;
        activity.startActivity(new Intent(activity, QRScannerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, CaptureActivityPortrait.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            if (serviceListener != null) {
                serviceListener.onCanceled();
            }
            finish();
            return;
        }
        final String qrData = data.getStringExtra(CaptureActivityPortrait.SCAN_RESULT);
        JSONObject message;
        try {
            // Text that is not a JSON object, such as a plain URL, leaves the dialog with an empty
            // object rather than failing; the raw text is still what gets sent.
            message = new JSONObject(qrData);
        } catch (Exception e) {
            message = new JSONObject();
        }
        DialogConfirmQR dialog = new DialogConfirmQR(this, message);
        dialog.setConfirmQRListener(new DialogConfirmQR.ConfirmQRListener() {
            @Override
            public void onConfirm() {
                send(qrData);
            }

            @Override
            public void onCancel() {
                if (serviceListener != null) {
                    serviceListener.onCanceled();
                }
                finish();
            }
        });
        dialog.show();
    }

    private void send(final String qrData) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                // Runs off the main thread because the request blocks; onPostExecute then handles
                // the reply on the main thread.
                return new SDKHttpServices(QRScannerActivity.this).sendQRData(qrData);
            }

            @Override
            protected void onPostExecute(JSONObject reply) {
                if (qrScanListener != null) {
                    // Code 200 in the reply counts as success. Either way the listener gets the
                    // reply's data object as text, which is "null" when data is missing or not an
                    // object.
                    if (reply.optInt("code") == 200) {
                        qrScanListener.onScanSuccess(String.valueOf(reply.optJSONObject("data")));
                    } else {
                        qrScanListener.onScanFailed(String.valueOf(reply.optJSONObject("data")));
                    }
                }
                finish();
            }
        }.execute();
    }
}
