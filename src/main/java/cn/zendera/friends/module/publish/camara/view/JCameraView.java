/*
 * Stacks a full-screen SurfaceView preview, a focus ring, a drawn capture button and two text
 * buttons, and hands all camera work to one CameraInterface. The preview starts only when the view
 * is resumed, the camera is open and a surface exists, so onResume and surfaceCreated may come in
 * either order. CaptureButton turns touches into CaptureListener calls on this view, which take
 * the picture or stop the recording and then restart the preview. Results go to the
 * JCameraListener; camera and audio-permission failures go to the ErrorListener.
 */
package cn.zendera.friends.module.publish.camara.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zendera.friends.module.publish.camara.listener.CaptureListener;
import cn.zendera.friends.module.publish.camara.listener.ClickListener;
import cn.zendera.friends.module.publish.camara.listener.ErrorListener;
import cn.zendera.friends.module.publish.camara.listener.JCameraListener;

/**
 * Full-screen camera: a live preview (tap to focus), a round capture button (tap for a photo,
 * hold for a 1.5-10 s video when the features allow recording), a left button beside it and a
 * right one that, having no icon here, stays hidden. The host forwards onResume / onPause.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback, CaptureListener {

    /**
     * setFeatures compares only against the two single-mode values, so BOTH or any other number
     * enables both photo and video.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * Measured from the moment recording starts, which is 500 ms after the press. For example, a
     * 1.8 s hold records for 1.3 s, which is under 1500, so the clip is discarded.
     */
    private static final long MIN_RECORD_TIME = 1500;
    /**
     * Posted as a delayed endRecord when recording starts, so a hold of this length ends the clip
     * through recordEnd without a release.
     */
    private static final long MAX_RECORD_TIME = 10000;

    private final CameraInterface cameraInterface = new CameraInterface();
    private final SurfaceView surfaceView;
    private final CaptureButton captureButton;
    private final View focusView;
    /**
     * Null between surfaceDestroyed and surfaceCreated; while null, neither preview nor recording
     * can start.
     */
    private SurfaceHolder holder;
    /**
     * Set by onResume and cleared by onPause; it keeps surfaceCreated and restartPreview from
     * starting a preview on a released camera.
     */
    private boolean resumed;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Consumes every touch but focuses only where the finger lifts.
        surfaceView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                focusAt(event.getX(), event.getY());
            }
            return true;
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A 60 dp white outlined circle that marks the tap point; the focus callback hides it
        // again.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(dp(2), Color.WHITE);
        focusView = new View(context);
        focusView.setBackground(ring);
        focusView.setVisibility(GONE);
        addView(focusView, new LayoutParams(dp(60), dp(60)));

        // The button reports back to this view, which implements CaptureListener.
        captureButton = new CaptureButton(context, this);
        LayoutParams lp = new LayoutParams(dp(76), dp(76), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(48);
        addView(captureButton, lp);

        sideButton(context, "返回", Gravity.START).setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        // It has no text and stays GONE, because nothing in this class makes it visible.
        TextView rightButton = sideButton(context, "", Gravity.END);
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onClick();
            }
        });
    }

    /**
     * Places a 76 dp square at the bottom start or end with the same 48 dp bottom margin as the
     * capture button, so all three line up.
     */
    private TextView sideButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(dp(76), dp(76), Gravity.BOTTOM | gravity);
        lp.setMargins(dp(24), 0, dp(24), dp(48));
        addView(button, lp);
        return button;
    }

    public void setSaveVideoPath(String path) {
        cameraInterface.setSaveVideoPath(path);
    }

    /** One of BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER, BUTTON_STATE_BOTH. */
    public void setFeatures(int features) {
        // ONLY_RECORDER turns off photos and ONLY_CAPTURE turns off recording; any other value
        // leaves both flags true.
        captureButton.canCapture = features != BUTTON_STATE_ONLY_RECORDER;
        captureButton.canRecord = features != BUTTON_STATE_ONLY_CAPTURE;
    }

    /** Video bit rate in bits per second. */
    public void setMediaQuality(int quality) {
        cameraInterface.setMediaQuality(quality);
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    public void onResume() {
        resumed = true;
        // If the camera cannot be opened, the preview is never started and onError is reported. If
        // the surface is not ready yet, surfaceCreated starts the preview later.
        if (!cameraInterface.open()) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (holder != null) {
            cameraInterface.startPreview(holder, screenProp());
        }
    }

    public void onPause() {
        resumed = false;
        // Cancelling the button first removes any pending start or end runnable, so neither fires
        // after release; release discards any running clip.
        captureButton.cancel();
        cameraInterface.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // Starts the preview here only if onResume already opened the camera; otherwise onResume
        // starts it once it runs.
        if (resumed && cameraInterface.isOpen()) {
            cameraInterface.startPreview(holder, screenProp());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes restartPreview and recordStart skip until a new surface
        // exists.
        this.holder = null;
        cameraInterface.stopPreview();
    }

    private float screenProp() {
        // Falls back to the display size before layout. For a 1080×1920 portrait screen this
        // returns 1.78, which matches landscape 1920×1080 camera sizes.
        float w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return h / w;
    }

    private void focusAt(float x, float y) {
        // Centres the ring on the tap point using the ring's current size.
        focusView.setX(x - focusView.getWidth() / 2f);
        focusView.setY(y - focusView.getHeight() / 2f);
        focusView.setVisibility(VISIBLE);
        // handleFocus ignores a zero-sized view. The callback hides the ring whether or not focus
        // succeeded.
        cameraInterface.handleFocus(x, y, surfaceView.getWidth(), surfaceView.getHeight(),
                () -> focusView.setVisibility(GONE));
    }

    private void restartPreview() {
        // Stops the preview first because startPreview does nothing while it believes the preview
        // is running.
        cameraInterface.stopPreview();
        if (holder != null && resumed) {
            cameraInterface.startPreview(holder, screenProp());
        }
    }

    @Override
    public void takePictures() {
        cameraInterface.takePicture(bitmap -> {
            // A picture that failed to decode arrives as null and is dropped. CameraInterface
            // restarts the preview itself after the shot.
            if (bitmap != null && jCameraListener != null) {
                jCameraListener.captureSuccess(bitmap);
            }
        });
    }

    @Override
    public void recordStart() {
        // Without microphone permission, the button's recording state is cleared so that releasing
        // it does not report a clip that never existed.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            captureButton.cancel();
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
            return;
        }
        // Covers a missing surface and any recorder failure: the button stops showing recording
        // and the preview comes back.
        if (holder == null || !cameraInterface.startRecord(holder.getSurface(), screenProp())) {
            captureButton.cancel();
            restartPreview();
        }
    }

    @Override
    public void recordShort(long time) {
        // Passing true deletes the file and reports nothing.
        cameraInterface.stopRecord(true, null);
        restartPreview();
    }

    @Override
    public void recordEnd(long time) {
        // The callback runs inside stopRecord. The url is null when the recorder failed to stop
        // cleanly, so the listener only sees kept clips.
        cameraInterface.stopRecord(false, (url, firstFrame) -> {
            if (url != null && jCameraListener != null) {
                jCameraListener.recordSuccess(url, firstFrame);
            }
        });
        restartPreview();
    }

    @Override
    public void recordZoom(float zoom) {
        // The capture button has no zoom gesture.
    }

    @Override
    public void recordError() {
        // The touch was taken away mid-recording: the clip is discarded.
        cameraInterface.stopRecord(true, null);
        restartPreview();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A tap takes a picture; a half-second hold records until release or MAX_RECORD_TIME. */
    private static class CaptureButton extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private CaptureListener listener;
        boolean canCapture = true;
        boolean canRecord = true;
        /**
         * True from the delayed startRecord until cancel; it decides whether a release ends a clip
         * or takes a picture.
         */
        private boolean recording;
        private long recordStart;
        /**
         * Kept in a field so that removeCallbacks can remove the same instance that postDelayed
         * posted.
         */
        private final Runnable endRecord = this::endRecord;
        private final Runnable startRecord = () -> {
            // The state is set before listener.recordStart, so a failing start can call cancel and
            // find recording set to clear.
            recording = true;
            recordStart = SystemClock.uptimeMillis();
            invalidate();
            postDelayed(endRecord, MAX_RECORD_TIME);
            listener.recordStart();
        };

        CaptureButton(Context context, CaptureListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            paint.setColor(0x99FFFFFF);
            canvas.drawCircle(cx, cy, r, paint);
            // Draws a translucent outer disc and an inner disc that shrinks to 0.6 of the radius
            // while pressed or recording, and turns red while recording.
            paint.setColor(recording ? 0xFFE53935 : Color.WHITE);
            canvas.drawCircle(cx, cy, r * (isPressed() || recording ? 0.6f : 0.75f), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    invalidate();
                    if (canRecord) {
                        // Only a hold of 500 ms starts recording; an earlier release removes the
                        // runnable before it fires.
                        postDelayed(startRecord, 500);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    // With ONLY_RECORDER, a tap released before 500 ms does nothing.
                    removeCallbacks(startRecord);
                    if (recording) {
                        endRecord();
                    } else if (canCapture) {
                        listener.takePictures();
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    removeCallbacks(startRecord);
                    // A cancelled gesture never counts as a finished clip.
                    if (recording) {
                        cancel();
                        listener.recordError();
                    }
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }

        private void endRecord() {
            // Both the max-time timer and a release can call this. The guard, together with cancel
            // clearing the flag, means each recording is reported only once.
            if (!recording) {
                return;
            }
            cancel();
            // Measured from recordStart, not from the press, so the 500 ms hold delay is not
            // counted.
            long time = SystemClock.uptimeMillis() - recordStart;
            if (time < MIN_RECORD_TIME) {
                listener.recordShort(time);
            } else {
                listener.recordEnd(time);
            }
        }

        /** Forgets a pending or running recording without reporting it. */
        void cancel() {
            // Reports nothing to the listener; callers decide whether the camera side needs
            // stopping.
            removeCallbacks(startRecord);
            removeCallbacks(endRecord);
            recording = false;
            invalidate();
        }
    }
}
