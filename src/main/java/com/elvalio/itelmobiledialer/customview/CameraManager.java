/*
 * Wraps one shared android.hardware.Camera and pushes each preview frame into a MediaCodec
 * encoder. Callers open a camera by id, may then set a preview size, attach an encoder and a
 * SurfaceHolder, and finally start and stop the preview. The Camera sits in a static field, so
 * every instance and both static checks see the same device.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private static Camera camera;
    private MediaCodec encoder;

    public CameraManager(Context context) {
    }

    public static boolean isOpened() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        // Valid ids run from zero to the camera count minus one: with two cameras, id 1 passes and
        // id 2 fails.
        return id < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int id, int orientation) {
        if (!hasCamera(id)) {
            return false;
        }
        // Replaces the shared static camera, so isOpened turns true for every caller.
        camera = Camera.open(id);
        camera.setDisplayOrientation(orientation);
        return true;
    }

    public boolean setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // Size equality compares width and height, so only an exact match among the supported
        // sizes is accepted; otherwise the parameters are left unchanged.
        if (!parameters.getSupportedPreviewSizes().contains(camera.new Size(width, height))) {
            return false;
        }
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        return true;
    }

    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.setPreviewCallback((data, source) -> {
            // A zero timeout makes the dequeue return at once; when no input buffer is free the
            // index is negative and the frame is dropped rather than waited on.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Presentation time is given in microseconds, hence nanoTime divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
        camera.startPreview();
    }

    public void stopPreview() {
        // Clearing the callback first stops frames from reaching the encoder once the preview
        // ends.
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }
}
