package pl.norririo.library.panorama_view.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pl.norririo.library.panorama_view.R;
import pl.norririo.library.panorama_view.gyroscope.GyroscopeHandler;
import pl.norririo.library.panorama_view.model.raw.RawMarker;
import pl.norririo.library.panorama_view.util.ViewUtil;

public class PanoramaGLSurfaceView extends GLSurfaceView {
    //maximum and minimum x (up/down) rotation in degrees
    public static float MAX_X_ROT = +88f;
    public static float MIN_X_ROT = -88f;
    private final float TOUCH_SCALE = 0.2f;    //Rotation per pixel touch
    /**
     * Default scale of model.
     */
    private float mDefaultModelScale = 1.0f;
    private float mScaleFactor = 1.0f;                  //Current pinch zoom level
    HashMap<String, View> cloudViews;
    private float xrot;                        //X-axis rotation
    private float yrot;                        //Y-axis rotation
    private GameRenderer mGameRenderer;        //Custom GL Renderer
    private ScaleGestureDetector mScaleGestureDetector; //Pinch zoom detector
    GestureDetector mGestureDetector;            //Rotation detector
    private Context mContext;                    //Context
    GyroscopeHandler gyroscopeHandler;
    private OrientationEventListener mOrientationEventListener;
    private int mDeviceOrientation;
    ImageDrawer mImageDrawer;
    GameRenderer mRenderer;
    List<RawMarker> rawMarkers;
    private int northRotation;
    private View markerLayout;

    public PanoramaGLSurfaceView(Context context, int imageMode, Drawable panoramaDrawable, int northRotation) {
        super(context);
        // Skips all setup in the layout editor, where GL and sensors are unavailable.
        if (isInEditMode()) {
            return;
        }

        this.mContext = context;
        this.northRotation = northRotation;

        //Init Scale Detector
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        //Init the rotate detector
        mGestureDetector = new GestureDetector(context, new MyOnGestureListener());

        // Set model (both renderer and this View need to have this!)
        mScaleFactor = mDefaultModelScale;

        mImageDrawer = new ImageDrawer(getResources(), context);

        mRenderer = new GameRenderer(this.mContext, mImageDrawer, imageMode, panoramaDrawable);

        // Set renderer for drawing on the GLSurfaceView
        setEGLContextClientVersion(2);
        setRenderer(mRenderer);
    }

    public void setUpdatePosListener(GameRenderer.OnUpdatePosListener listener) {
        mRenderer.setUpdatePosListener(listener);
    }

    public void setNorthRotation(int northRotation) {
        this.northRotation = northRotation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Pinch to zoom!
        boolean wasHandled = mScaleGestureDetector.onTouchEvent(event);
        // Both detectors always see the event; the order keeps the gesture detector from being
        // skipped once the scale detector reports handling.
        wasHandled = mGestureDetector.onTouchEvent(event) || wasHandled;
        return wasHandled || super.onTouchEvent(event);
    }

    /**
     * Sets the renderer and keeps a reference to it in this view as well.
     */
    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // The cast means only a GameRenderer may be passed in here.
        mGameRenderer = (GameRenderer) renderer;
        mGameRenderer.setModelScale(mDefaultModelScale);
    }

    @Override
    protected void onDetachedFromWindow() {
        // gyroscopeHandler is created in onAttachedToWindow, so detaching without a prior attach
        // would throw.
        gyroscopeHandler.stop();
        mOrientationEventListener.disable();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;
        // Only records the latest raw device orientation in degrees, for use by the gyroscope
        // callback below.
        mOrientationEventListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                mDeviceOrientation = orientation;
            }
        };
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        gyroscopeHandler = new GyroscopeHandler();

        // When gyro is available
        mGameRenderer.useGyro = true;
        gyroscopeHandler.start(getContext(), new GyroscopeHandler.OnGyroscopeChanged() {
            @Override
            public void onGyroscopeChange(double yawRadians, double pitchRadians, double rollRadians) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    // mDeviceOrientation / 90 is integer division, so this floors rather than
                    // rounds: 179 becomes 90, not 180.
                    int orientationSnapshot = (Math.round(mDeviceOrientation / 90)) * 90;

                    // Landscape readings of 0 or 90 share one mapping and the rest use the
                    // mirrored one; northRotation turns the view so north lines up with the
                    // panorama.
                    if (orientationSnapshot == 90 || orientationSnapshot == 0) {
                        mGameRenderer.setModelRotationX((float) -(rollRadians - 90));
                        mGameRenderer.setModelRotationY((float) (-(yawRadians + 90)) - northRotation);
                    } else {
                        mGameRenderer.setModelRotationX((float) -(rollRadians + 90));
                        mGameRenderer.setModelRotationY((float) (-yawRadians) - northRotation);
                    }

                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    mGameRenderer.setModelRotationX((float) pitchRadians);
                    mGameRenderer.setModelRotationY((float) (-yawRadians) - northRotation);

                }
            }

            @Override
            public void onGyroscopeNotAvailable() {
                mGameRenderer.useGyro = false;
            }
        });
    }

    public void setRawMarkers(List<RawMarker> rawMarkers) {
        this.rawMarkers = rawMarkers;
        mGameRenderer.setCloudMarkers(rawMarkers);
    }

    public void setViews(HashMap<String, View> views) {
        this.cloudViews = views;
    }

    public void setMarkerLayout(View markerLayout) {
        this.markerLayout = markerLayout;
    }


    //Pinch to zoom!
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Dividing by the gesture factor means spreading fingers lowers the model scale, and
            // pinching raises it.
            mScaleFactor = mGameRenderer.getModelScale() / scaleGestureDetector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 1.5f));
            mGameRenderer.setModelScale(mScaleFactor);
            //Refresh to begin drawing
            invalidate(); //  called to cause the view to be redrawn. We will call this whenever we make a change that we wish to see on the display.
            return true;
        }
    }

    /**
     * Rotation on finger touch and move
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        /**
         * When touch is started.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * When a press is shown but not yet moved or released.
         */
        @Override
        public void onShowPress(MotionEvent e) {
            //Empty
        }

        /**
         * When user lift a finger from a screen.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            // Casting the context to Activity means this view must be created with an Activity
            // context.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity activity = (Activity) getContext();
            WindowManager windowManager = activity.getWindow().getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int layoutHeight = markerLayout.getMeasuredHeight();

            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Height of screen not covered by the marker layout, used to shift the view's screen
            // coordinates into this view's touch coordinates.
            int offset = size.y - layoutHeight;

            float x = event.getX();
            float y = event.getY();

            // cloudViews must be set through setViews, and markerLayout through setMarkerLayout,
            // before the first tap, or this throws.
            for (View view : PanoramaGLSurfaceView.this.cloudViews.values()) {
                TextView nameTextView = (TextView) view.findViewById(R.id.name);
                boolean clickIntTextViewInDetailsMode = ViewUtil.clickInView(mScaleFactor, x, y, nameTextView, offset);

                if (clickIntTextViewInDetailsMode) {
                    // The marker hit last in iteration ends up on top when several overlap.
                    view.bringToFront();
                }

            }


            // Returning false leaves the tap unconsumed.
            return false;
        }

        /**
         * When dragging started. We want to rotate object.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //Perform rotation only when not using gyro
            if (mGameRenderer.useGyro) return true;
            //Calculate difference from existing rotation and the new coordinates
            xrot = mGameRenderer.getModelRotationX() - distanceY * TOUCH_SCALE;
            //Ensure that the new rotation is within the up/down limits
            xrot = Math.max(Math.min(xrot, MAX_X_ROT), MIN_X_ROT);
            //Calculate difference from existing rotation and the new coordinates
            yrot = mGameRenderer.getModelRotationY() - distanceX * TOUCH_SCALE;
            //Set the rotation
            mGameRenderer.setModelRotationX(xrot);
            mGameRenderer.setModelRotationY(yrot);
            return true;
        }

        /**
         * When long pressed and held.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            //Reset zoom after long pressing on screen
            mGameRenderer.resetModelScale(mDefaultModelScale);
        }

        /**
         * Gesture for a quick scroll. Disable when gyroscope in use.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //Fling events are only possible when manually controlling.
            if (mGameRenderer.useGyro) return true;
            mGameRenderer.setVelocities(velocityX, velocityY);
            return false;
        }
    }
}
