/*
 * Animates a view's layout height. On each frame it writes a new height into the view's layout
 * params and requests a layout pass.
 */
package pl.norririo.library.panorama_view.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    final int targetHeight;
    View view;
    int startHeight;

    public ResizeAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // targetHeight is added as a delta. For example, start 100 and target 50 give 125 halfway
        // through and 150 at the end.
        int newHeight = (int) (startHeight + targetHeight * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Returning true tells the framework that the view's bounds change.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
