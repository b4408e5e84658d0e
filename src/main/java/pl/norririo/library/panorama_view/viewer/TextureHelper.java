/*
 * Turns a drawable into a GL texture. It takes the drawable's own bitmap or draws one, shrinks it
 * to the device's largest texture size if needed, sets filtering and wrapping, uploads level 0 and
 * returns the handle.
 */
package pl.norririo.library.panorama_view.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads a drawable as a GL texture; must run on the GL thread.
 */
public class TextureHelper {

    public static int loadTexture(Drawable drawable) {
        final int[] handle = new int[1];
        GLES20.glGenTextures(1, handle, 0);

        Bitmap bitmap = toBitmap(drawable);
        // Large panoramas are scaled down to the largest texture the device takes.
        final int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: a maximum of 4096 and an 8000×4000 bitmap give factor 0.512 and 4096×2048,
        // keeping the aspect ratio.
        if (maxSize[0] > 0 && longest > maxSize[0]) {
            float factor = maxSize[0] / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), (int) (bitmap.getHeight() * factor), true);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Edge clamping and non-mipmap linear filters keep a texture whose sides are not powers of
        // two usable under OpenGL ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return handle[0];
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, so each side is forced to at least 1
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
