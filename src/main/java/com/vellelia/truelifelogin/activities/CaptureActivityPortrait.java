package com.vellelia.truelifelogin.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Portrait camera screen that reads a QR code from the preview frames (zxing) and returns its text
 * as the extra SCAN_RESULT; the button turns the flash on and off.
 */
public class CaptureActivityPortrait extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private Camera camera;
    /**
     * Last torch state the toggle asked for; it is flipped before the parameters are set, so the
     * first tap requests the torch.
     */
    private boolean flashOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        Button flash = new Button(this);
        flash.setText("Flash");
        flash.setOnClickListener(new FlashToggleClick(this));
        root.addView(flash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setOnOffFlash(View view) {
        if (camera != null) {
            flashOn = !flashOn;
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates the preview by 90 degrees so it shows upright on a portrait screen; the
            // frame bytes passed to onPreviewFrame are not rotated by this.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or starting the camera ends the scan as canceled, which
            // QRScannerActivity reports as onCanceled.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before release so that no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The preview size tells the luminance source how to read data: the first width * height
        // bytes of the default NV21 format are the luminance plane.
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // The whole frame is searched (left 0, top 0, full size, not mirrored), and
            // HybridBinarizer turns luminance into black and white before QRCodeReader decodes.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
            finish();
        } catch (Exception e) {
            // No code in this frame: wait for the next one.
        }
    }
}
