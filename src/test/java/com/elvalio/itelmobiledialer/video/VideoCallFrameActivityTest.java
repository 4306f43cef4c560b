/*
 * Robolectric tests drive the activity's surface callback by hand to check the camera preview
 * lifecycle and the error paths. The start helper registers the requested number of shadow
 * cameras, builds the activity, overrides the video width and then fires surfaceCreated on the
 * first registered callback. Each test therefore begins with a created surface.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;

import android.hardware.Camera;
import android.view.*;

import com.elvalio.mobiledialer.fiveg_net_1521370209384_89288.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    private VideoCallFrameActivity activity;
    private SurfaceHolder.Callback callback;

    private void start(int cameras, int width) {
        // Post-decrement registers ids from the count minus one down to zero: start(2, ...) adds
        // ids 1 and 0.
        while (cameras-- > 0) {
            ShadowCamera.addCameraInfo(cameras, new Camera.CameraInfo());
        }
        activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        activity.videoWidth = width;
        callback = Shadows.shadowOf(VideoCallFrameActivity.localSurfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next();
        callback.surfaceCreated(null);
    }

    @Test
    public void previewRunsAndIsReused() {
        start(2, 640);
        callback.surfaceChanged(null, 0, 0, 0);
        assertTrue(VideoCallFrameActivity.localSurfaceView.isZOrderedOnTop());
        // The camera is read from CameraManager's static field by reflection, since the class
        // exposes no getter for it.
        ShadowCamera camera = Shadows.shadowOf((Camera) ReflectionHelpers.getStaticField(activity.cameraManager.getClass(), "camera"));
        callback.surfaceDestroyed(null);
        assertFalse(camera.isPreviewing());
        callback.surfaceCreated(null);
        // A single byte fed after the surface is recreated checks that preview frames reach the
        // encoder again.
        camera.invokePreviewCallback(new byte[] {7});
        assertEquals(7, activity.encoder.getOutputBuffers()[0].get(0));
    }

    @Test
    public void faultsEndTheScreen() {
        start(0, 640);
        assertTrue(activity.isFinishing());
        start(1, 1);
        assertTrue(activity.isFinishing());
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(-1, -1, (in, out) -> {}));
        start(0, 640);
        assertEquals(View.GONE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
