package com.dorvelor.eatablebusinessmanager.club;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.util.EatablePermissions;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

import java.io.IOException;
import java.util.List;

/**
 * Scans a diner's QR code with the camera. Every preview frame is searched for a QR code; the
 * first one found ends the activity with RESULT_OK and its text in the "code" extra. Back, Cancel
 * or a refused camera permission end it with RESULT_CANCELED.
 */
public class EatableClubBillScanActivity extends AppCompatActivity implements EatableClubDelegates,
        SurfaceHolder.Callback, Camera.PreviewCallback {

    SurfaceView _preview;
    // Package-private so a test can reach the camera's shadow and feed it preview frames.
    Camera _camera;
    private boolean _permitted = false;
    private boolean _resumed = false;
    private boolean _surfaceReady = false;
    private boolean _finished = false;
    private Camera.Size _previewSize;
    private final QRCodeReader _reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eatable_club_bill_scan);

        _preview = (SurfaceView) findViewById(R.id.bill_scan_preview);
        _preview.getHolder().addCallback(this);

        findViewById(R.id.bill_scan_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        EatablePermissions.checkCameraPermission(this, new Gota.OnRequestPermissionsBack() {
            @Override
            public void onRequestBack(int requestId, GotaResponse gotaResponse) {
                if (gotaResponse.isAllGranted()) {
                    _permitted = true;
                    startCamera();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        _resumed = true;
        startCamera();
    }

    @Override
    protected void onPause() {
        _resumed = false;
        stopCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Opens the camera once the permission is given and the screen is in front. The preview
     * itself starts when the surface exists.
     */
    private void startCamera() {
        if (!_permitted || !_resumed || _camera != null || _finished) return;
        try {
            _camera = Camera.open();
        } catch (RuntimeException e) {
            // The camera is in use or missing.
            _camera = null;
        }
        if (_camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Back cameras are mounted sideways, so a portrait screen turns the preview by 90 degrees.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            _camera.setDisplayOrientation(90);

        Camera.Parameters parameters = _camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            _camera.setParameters(parameters);
        }
        _previewSize = _camera.getParameters().getPreviewSize();
        _camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (_camera == null || !_surfaceReady) return;
        try {
            _camera.setPreviewDisplay(_preview.getHolder());
            _camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopCamera() {
        if (_camera != null) {
            _camera.setPreviewCallback(null);
            _camera.stopPreview();
            _camera.release();
            _camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        _surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        _surfaceReady = false;
        if (_camera != null)
            _camera.stopPreview();
    }

    /**
     * Each preview frame (NV21, the camera's default preview format) is decoded on arrival.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (_finished) return;
        String code = decodeFrame(data, _previewSize.width, _previewSize.height);
        if (code != null)
            scanFinished(code);
    }

    /**
     * The text of the QR code in the frame's luminance (its first width * height bytes), or null
     * when the frame holds none.
     */
    String decodeFrame(byte[] data, int width, int height) {
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return _reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            _reader.reset();
        }
    }

    @Override
    public void scanFinished(String code) {
        _finished = true;
        stopCamera();
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
