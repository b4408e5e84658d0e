/*
 * Hit-tests a screen point against a view's on-screen box. The box is shifted up by offset and
 * scaled by 0.5 / mScaleFactor.
 */
package pl.norririo.library.panorama_view.util;

import android.view.View;

public class ViewUtil {

    public static boolean clickInView(float mScaleFactor, float x, float y, View view, int offset) {
        boolean clickInView = false;
        int[] textViewCord = new int[2];
        view.getLocationOnScreen(textViewCord);

        int minXTextView = textViewCord[0];
        // With a measured width of 200, the box is 100 wide at scale 1 and 200 wide at scale 0.5.
        // The bounds are strict, so a point on an edge is not a hit.
        int maxXTextView = minXTextView + (int) ((view.getMeasuredWidth() / 1.0f) * (0.5f / mScaleFactor));
        int minYTextView = -offset + textViewCord[1];
        int maxYTextView = minYTextView + (int) (view.getMeasuredHeight() * (0.5f / mScaleFactor));

        boolean clickIntTextViewX = x > minXTextView && x < maxXTextView;
        boolean clickIntTextViewY = y > minYTextView && y < maxYTextView;

        if (clickIntTextViewX && clickIntTextViewY) {
            clickInView = true;
        }

        return clickInView;
    }
}
