/*
 * Drives the local camera preview and the video encoder from the lifecycle of a surface, keeping
 * all state on the VideoCallFrameActivity it holds: its cameraManager and encoder fields and the
 * static cameraId. On creation it opens and sizes a camera if none is open, builds an encoder
 * through the activity, then attaches the encoder and the surface before starting preview. Any
 * failure on that path finishes the activity. On destruction it stops the preview, then stops and
 * releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.fiveg_net_1521370209384_89288.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // An existing camera is reused only when a manager exists and the camera reports open.
        // Otherwise a new manager replaces the old one.
        if (this.activity.cameraManager == null || !CameraManager.isOpened()) {
            this.activity.cameraManager = new CameraManager(this.activity.getApplicationContext());
            // Camera 1 is used when present. Otherwise camera 0 is used and the switch button is
            // set to GONE, since there is nothing to switch to.
            if (CameraManager.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // A failed open or preview size finishes the activity and returns early, so no encoder
            // is built.
            if (!this.activity.cameraManager.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            } else if (!this.activity.cameraManager.setPreviewSize(this.activity.videoWidth, this.activity.videoHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A new encoder is built on every surface creation, even when the camera was reused.
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and display are both attached before startPreview is called.
            this.activity.cameraManager.setEncoder(this.activity.encoder);
            this.activity.cameraManager.setPreviewDisplay(holder);
            this.activity.cameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // This is reapplied on every surface change, keeping the local preview drawn on top.
        VideoCallFrameActivity.localSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Each field may be null if surfaceCreated returned early, so each one is checked
            // separately.
            if (this.activity.cameraManager != null) {
                this.activity.cameraManager.stopPreview();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A teardown failure is passed to handleCallError with an empty message, not only
            // logged.
            VideoCallFrameActivity.handleCallError(this.activity, "");
        }
    }
}
