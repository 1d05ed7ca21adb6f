package cn.zendera.friends.module.publish.camara.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Drives one android.hardware.Camera for JCameraView: open and release, preview on a
 * SurfaceHolder, still pictures, video recording with MediaRecorder and tap-to-focus.
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    private static final String TAG = "CameraInterface";

    public interface FocusCallback {
        void focusSuccess();
    }

    /** Gets the upright picture, or null when it could not be decoded. */
    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap);
    }

    /** Gets the video file and its first frame; nulls for a discarded (short or failed) recording. */
    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    private Camera camera;
    // Clockwise degrees that turn the sensor image upright on a portrait screen.
    private int orientation = 90;
    private boolean previewing;
    private MediaRecorder recorder;
    private String videoFile;
    private String saveVideoPath;
    private int mediaQuality = 16 * 100000;

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    /** Opens the first back camera. Returns false when there is none or it cannot be opened. */
    public boolean open() {
        if (camera != null) {
            return true;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    orientation = info.orientation;
                    break;
                }
            }
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open camera", e);
            camera = null;
        }
        return camera != null;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * Starts the preview on the holder. screenProp is the view's height / width, used to pick
     * preview and picture sizes of the same shape (camera sizes are landscape).
     */
    public void startPreview(SurfaceHolder holder, float screenProp) {
        if (camera == null || previewing) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size preview = closest(params.getSupportedPreviewSizes(), screenProp, Integer.MAX_VALUE);
            if (preview != null) {
                params.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = closest(params.getSupportedPictureSizes(), screenProp, 2000);
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            List<String> modes = params.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            Log.w(TAG, "cannot start preview", e);
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    /** Stops any recording (discarding it), the preview, and frees the camera. */
    public void release() {
        stopRecord(true, null);
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture(TakePictureCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        previewing = false;
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null && orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // takePicture stops the preview; bring it back for the next shot.
            try {
                cam.startPreview();
                previewing = true;
            } catch (RuntimeException e) {
                Log.w(TAG, "restart preview", e);
            }
            callback.captureResult(bitmap);
        });
    }

    /** Starts recording into saveVideoPath; false when the recorder could not be started. */
    public boolean startRecord(Surface surface, float screenProp) {
        File dir = saveVideoPath == null ? null : new File(saveVideoPath);
        if (camera == null || recorder != null || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getPath();
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> sizes = params.getSupportedVideoSizes();
            Camera.Size size = closest(sizes != null ? sizes : params.getSupportedPreviewSizes(), screenProp, 1920);
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOrientationHint(orientation);
            recorder.setPreviewDisplay(surface);
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot start recording", e);
            stopRecord(true, null);
            return false;
        }
    }

    /**
     * Ends the recording. A short one (isShort) is deleted and reported with nulls; a kept one
     * is reported with its path and first frame.
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (recorder == null) {
            return;
        }
        boolean ok = !isShort;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no valid data was recorded yet.
            ok = false;
        }
        recorder.release();
        recorder = null;
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                Log.w(TAG, "lock", e);
            }
        }
        String url = ok ? videoFile : null;
        Bitmap frame = ok ? ThumbnailUtils.createVideoThumbnail(videoFile, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND) : null;
        if (!ok && videoFile != null) {
            new File(videoFile).delete();
        }
        videoFile = null;
        if (callback != null) {
            callback.recordResult(url, frame);
        }
    }

    /**
     * Focuses on the point (x, y) of a view of the given size, where the camera allows focus
     * areas, and calls back once the camera reports focus (successful or not).
     */
    public void handleFocus(float x, float y, int viewWidth, int viewHeight, FocusCallback callback) {
        if (camera == null || !previewing || recorder != null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFocusModes();
            if (modes == null || !modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return;
            }
            camera.cancelAutoFocus();
            if (params.getMaxNumFocusAreas() > 0) {
                // View point to the sensor's -1000..1000 space, undoing the display rotation.
                float[] p = {x / viewWidth * 2000 - 1000, y / viewHeight * 2000 - 1000};
                Matrix matrix = new Matrix();
                matrix.postRotate(-orientation);
                matrix.mapPoints(p);
                int cx = Math.max(-900, Math.min(900, (int) p[0]));
                int cy = Math.max(-900, Math.min(900, (int) p[1]));
                Rect area = new Rect(cx - 100, cy - 100, cx + 100, cy + 100);
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
            camera.autoFocus((success, cam) -> {
                if (callback != null) {
                    callback.focusSuccess();
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "focus", e);
        }
    }

    /** Of the sizes within maxWidth, the one closest in shape to screenProp (larger on a tie). */
    private static Camera.Size closest(List<Camera.Size> sizes, float screenProp, int maxWidth) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes == null ? Collections.<Camera.Size>emptyList() : sizes) {
            float diff = Math.abs((float) s.width / s.height - screenProp);
            if (s.width <= maxWidth && (diff < bestDiff - 0.01f || (diff <= bestDiff + 0.01f && s.width > best.width))) {
                best = s;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }
}
