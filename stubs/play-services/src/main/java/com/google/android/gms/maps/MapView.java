// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Hands out its GoogleMap on the main thread after getMapAsync, and turns touches into map gestures. */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private boolean dragging;
    private final GestureDetector gestures;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pinch, rotate and fling gestures do nothing here, unlike the real map.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onSingleTapUp(MotionEvent e) { map.onTap(e.getX(), e.getY()); return true; }
            @Override public void onLongPress(MotionEvent e) { map.onLongPress(e.getX(), e.getY()); }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                map.onDrag(!dragging, dx, dy);
                dragging = true;
                return true;
            }
        });
    }

    private boolean ready;

    /** Hands out the map; the first time, the map then reports its camera once shown, as the real map does once loaded. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Any thread may call this here; Play services requires the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onMapReady(map);
            if (!ready) post(map::reportReady);
            ready = true;
        });
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            map.onDragEnd();
        }
        return handled;
    }

    // The lifecycle calls the code forwards; the stand-in keeps no state across them.
    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onLowMemory() {}
    public void onSaveInstanceState(Bundle outState) {}
}
