/*
 * Hosts the video call screen: it inflates the layout, keeps the local preview SurfaceView in a
 * static field and hands surface lifecycle events to a VideoSurfaceCallback bound to this
 * activity. The camera id, the orientation and the 640 by 480 video size are held in fields for
 * use during the call.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.fiveg_net_1521370209384_89288.R;

public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    static int cameraOrientation = 90;
    static SurfaceView localSurfaceView;
    CameraManager cameraManager;
    MediaCodec encoder;
    int videoWidth = 640;
    int videoHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        localSurfaceView = findViewById(R.id.localSurfaceView);
        localSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            // The format carries only the MIME type and the dimensions; any exception from
            // creating, configuring or starting the codec yields null, so callers must cope with
            // having no encoder.
            codec.configure(MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void handleCallError(VideoCallFrameActivity activity, String message) {
        activity.finish();
    }
}
