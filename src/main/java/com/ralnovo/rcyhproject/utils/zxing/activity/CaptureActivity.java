/*
 * Scans a QR code from the camera preview. The camera is opened in onResume and released in
 * onPause, and the preview starts once both the camera and the surface exist. Frames are decoded
 * one at a time until a code is read. A successful read finishes the activity with the text as its
 * result; a failed read re-arms the callback for the next frame.
 */
package com.ralnovo.rcyhproject.utils.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnovo.rcyhproject.R;

import java.io.IOException;

/** 扫描二维码：识别成功后以结果码 161 和 qr_scan_result 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder surfaceHolder;
    /**
     * Tracks whether the preview surface exists, since it may be created before or after the
     * camera opens.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Frame size captured when the camera opens; onPreviewFrame needs it to read the raw bytes.
     */
    private Camera.Size previewSize;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.capture_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A failure here, including a null camera reaching getParameters, surfaces as a
            // RuntimeException that shows a message and finishes.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = parameters.getPreviewSize();
            // This rotates only the on-screen preview; frame data keeps the sensor orientation.
            camera.setDisplayOrientation(90);
            // 每次只取一帧，识别不出再取下一帧
            camera.setOneShotPreviewCallback(this);
            // If the surface is not ready yet, surfaceCreated starts the preview later.
            if (hasSurface) {
                startPreview();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback and nulling camera makes any late frame return early instead
            // of touching a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is released in onPause.
        hasSurface = false;
    }

    /** 预览帧（NV21）取亮度平面识别
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // A frame delivered after onPause finds camera null and is dropped.
        if (camera == null) {
            return;
        }
        // In NV21 the first width×height bytes are the luminance plane, for example 921600 bytes
        // for a 1280×720 preview, and that is all the reader uses; the crop covers the full frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The caller's onActivityResult must check result code 161 and read the qr_scan_result
            // extra.
            setResult(161, new Intent().putExtra("qr_scan_result", text));
            finish();
        } catch (ReaderException e) {
            // A not-found, checksum or format failure clears the reader state and asks for exactly
            // one more frame, so there is one decode attempt per frame.
            reader.reset();
            camera.setOneShotPreviewCallback(this);
        }
    }
}
