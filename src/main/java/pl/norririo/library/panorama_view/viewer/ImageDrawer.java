/*
 * Caches OpenGL texture handles per Drawable and loads each one through TextureHelper the first
 * time it is requested. It also allocates two direct float buffers of 12 floats each.
 */
package pl.norririo.library.panorama_view.viewer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

public class ImageDrawer {
    /**
     * Entries are only ever added, so each loaded drawable keeps its handle for the life of this
     * object.
     */
    HashMap<Drawable, Integer> textures = new HashMap<>();
    Context mContext;
    FloatBuffer mUVs;
    FloatBuffer mScreenPositions;
    Resources resources;
    // Number of bytes per float.
    final int mBytesPerFloat = 4;

    public ImageDrawer(Resources resources, Context context) {
        this.resources = resources;
        this.mContext = context;
        // Initialize the buffers.
        mScreenPositions = ByteBuffer
                .allocateDirect(12 * mBytesPerFloat)
                .order(
                        ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Direct, native-order buffers are the form OpenGL ES vertex array calls read from.
        mUVs = ByteBuffer
                .allocateDirect(12 * mBytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

    }

    public void loadTexture(Drawable drawable) {
        int textureHandler = TextureHelper.loadTexture(drawable);
        this.textures.put(drawable, textureHandler);
    }

    /**
     * Loads lazily, so only the first request for a drawable loads a texture and later calls
     * return the cached handle.
     */
    public int getTextureHandler(Drawable drawable) {
        if (!this.textures.containsKey(drawable)) {
            loadTexture(drawable);
        }
        return this.textures.get(drawable);
    }
}
