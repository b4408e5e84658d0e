/*
 * Renders a panorama and tracks its markers on the GL thread. onSurfaceCreated builds the shader
 * program and loads the mesh, and onSurfaceChanged sets the viewport and aspect ratio. Each
 * onDrawFrame advances any fling and rebuilds the model-view-projection matrix from rotation and
 * scale. It then draws the textured mesh and projects every marker with that same matrix.
 * Rotation, scale, fling speed and markers are set from outside and read each frame, and marker
 * positions go back through the listener.
 */
package pl.norririo.library.panorama_view.viewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pl.norririo.library.panorama_view.model.raw.RawMarker;

/**
 * Draws the panorama on the inside of the mesh with the camera at its centre, and reports where
 * each marker falls on the screen.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

    public interface OnUpdatePosListener {
        /**
         * @param pos the marker in normalized device coordinates (-1..1, y up); outside that range
         *            when the marker is behind the camera
         */
        void updatePos(float[] pos, RawMarker rawMarker, float scale);

        /** Runs the given updates on the UI thread. */
        void execute(List<Runnable> runnables);
    }

    /** Field of view, in degrees, at model scale 1; a smaller scale zooms in. */
    private static final float FIELD_OF_VIEW = 75f;
    /** Share of the fling speed kept from one frame to the next. */
    private static final float FLING_DAMPING = 0.9f;
    /** Degrees of rotation per pixel per second of fling. */
    private static final float FLING_SCALE = 0.2f / 60f;

    /**
     * The vertex shader only multiplies each position by u_MVPMatrix and passes the texture
     * coordinate on; the fragment shader samples the panorama there.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n"
                    + "attribute vec4 a_Position;\n"
                    + "attribute vec2 a_TexCoordinate;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "  v_TexCoordinate = a_TexCoordinate;\n"
                    + "  gl_Position = u_MVPMatrix * a_Position;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D u_Texture;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
                    + "}\n";

    /**
     * While true, fling returns at once, so rotation set through the setters is not moved by a
     * pending fling.
     */
    public volatile boolean useGyro = false;

    private final Context context;
    private final ImageDrawer imageDrawer;
    private final int objectResource;
    private final Drawable panorama;
    private OnUpdatePosListener updatePosListener;
    private volatile List<RawMarker> cloudMarkers = new ArrayList<>();

    /**
     * Volatile because the setters may run on another thread while each frame reads these on the
     * GL thread; X tilts up and down, Y turns around the vertical.
     */
    private volatile float modelRotationX;
    private volatile float modelRotationY;
    private volatile float modelScale = 1f;
    private volatile float velocityX;
    private volatile float velocityY;

    private final float[] modelMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] temporary = new float[16];
    private float aspect = 1f;

    private Mesh mesh;
    private FloatBuffer positions;
    private FloatBuffer textureCoordinates;
    private int program;

    public GameRenderer(Context context, ImageDrawer imageDrawer, int objectResource, Drawable panorama) {
        this.context = context;
        this.imageDrawer = imageDrawer;
        this.objectResource = objectResource;
        this.panorama = panorama;
    }

    public void setUpdatePosListener(OnUpdatePosListener listener) {
        this.updatePosListener = listener;
    }

    public void setCloudMarkers(List<RawMarker> rawMarkers) {
        this.cloudMarkers = new ArrayList<>(rawMarkers);
    }

    public float getModelRotationX() {
        return modelRotationX;
    }

    public void setModelRotationX(float modelRotationX) {
        this.modelRotationX = modelRotationX;
    }

    public float getModelRotationY() {
        return modelRotationY;
    }

    public void setModelRotationY(float modelRotationY) {
        this.modelRotationY = modelRotationY;
    }

    public float getModelScale() {
        return modelScale;
    }

    public void setModelScale(float modelScale) {
        this.modelScale = modelScale;
    }

    /** Back to the given scale and stops any fling. */
    public void resetModelScale(float modelScale) {
        this.modelScale = modelScale;
        velocityX = 0f;
        velocityY = 0f;
    }

    /** Starts a fling, in pixels per second as the gesture reports it. */
    public void setVelocities(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Culling is off because the camera sits inside the mesh and sees its faces from the back.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        program = createProgram();
        // The mesh is cached by resource, so a recreated surface reuses it and only wraps its
        // arrays in new buffers.
        mesh = Mesh.getMesh(objectResource, context.getResources(), panorama);
        positions = mesh.getPositions();
        textureCoordinates = mesh.getTextureCoordinates();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // A zero height keeps the aspect at 1 rather than dividing by zero.
        aspect = height == 0 ? 1f : (float) width / height;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Fling runs first, so this frame already shows the new rotation, and the matrix is
        // rebuilt before both drawing and marker projection.
        fling();
        updateMatrices();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageDrawer.getTextureHandler(panorama));
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_MVPMatrix"), 1, false, mvpMatrix, 0);

        int position = GLES20.glGetAttribLocation(program, "a_Position");
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(position);
        int texCoordinate = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
        GLES20.glVertexAttribPointer(texCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
        GLES20.glEnableVertexAttribArray(texCoordinate);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getVertexCount());

        // Markers are projected after drawing with the same mvpMatrix, so they line up with the
        // frame just drawn.
        updateMarkers();
    }

    private void fling() {
        // Example: a fling of 600 px/s turns the model by 600 × 0.2 / 60 = 2° this frame and 1.8°
        // the next. After about 61 frames the speed drops below 1 and is zeroed, about 20° in all.
        if (useGyro || (velocityX == 0f && velocityY == 0f)) return;
        // A vertical swipe speed tilts around X and is clamped to the view's limits; a horizontal
        // one turns around Y without limit.
        float x = modelRotationX + velocityY * FLING_SCALE;
        modelRotationX = Math.max(Math.min(x, PanoramaGLSurfaceView.MAX_X_ROT), PanoramaGLSurfaceView.MIN_X_ROT);
        modelRotationY = modelRotationY + velocityX * FLING_SCALE;
        velocityX = Math.abs(velocityX) < 1f ? 0f : velocityX * FLING_DAMPING;
        velocityY = Math.abs(velocityY) < 1f ? 0f : velocityY * FLING_DAMPING;
    }

    private void updateMatrices() {
        // The angle passed is FIELD_OF_VIEW times modelScale: scale 0.5 gives 37.5°, so less of
        // the sphere shows and it looks closer.
        PerspectiveMatrix.perspectiveM(projectionMatrix, 0, FIELD_OF_VIEW * modelScale, aspect, 0.1f, 100f);
        // An identity view matrix keeps the camera at the origin, the mesh's centre.
        Matrix.setIdentityM(viewMatrix, 0);

        Matrix.setIdentityM(modelMatrix, 0);
        // rotateM multiplies on the right, so a vertex is mirrored, stood upright, turned by Y,
        // then tilted by X. Tilting last keeps the tilt about the screen's horizontal axis,
        // whatever the turn.
        Matrix.rotateM(modelMatrix, 0, modelRotationX, 1f, 0f, 0f);
        Matrix.rotateM(modelMatrix, 0, modelRotationY, 0f, 1f, 0f);
        // The mesh's vertical axis is z; GL's is y.
        Matrix.rotateM(modelMatrix, 0, -90f, 1f, 0f, 0f);
        // Seen from inside, the mesh's texture runs right to left (markers store x mirrored for it):
        // mirroring the model shows the photo the right way round, markers included.
        Matrix.scaleM(modelMatrix, 0, -1f, 1f, 1f);

        // The temporary array is needed because multiplyMM must not write into one of its own
        // inputs.
        Matrix.multiplyMM(temporary, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, temporary, 0);
    }

    private void updateMarkers() {
        // Listener and scale are read once, so every marker in a frame uses the same values even
        // if the fields change meanwhile.
        final OnUpdatePosListener listener = updatePosListener;
        if (listener == null) return;
        final float scale = modelScale;
        List<Runnable> runnables = new ArrayList<>();
        // setCloudMarkers swaps in a whole new copy, so this loop always walks one complete list.
        for (final RawMarker marker : cloudMarkers) {
            final float[] pos = project(marker);
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    listener.updatePos(pos, marker, scale);
                }
            });
        }
        if (!runnables.isEmpty()) {
            listener.execute(runnables);
        }
    }

    private float[] project(RawMarker marker) {
        float[] point = {(float) marker.getPosition().getX(), (float) marker.getPosition().getY(), (float) marker.getPosition().getZ(), 1f};
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, mvpMatrix, 0, point, 0);
        // A w of zero or less means the marker is at or behind the camera, where dividing would
        // flip or blow up the point.
        if (clip[3] <= 0f) {
            // Behind the camera: well off the screen.
            return new float[]{-3f, -3f};
        }
        // Perspective divide: clip (0.5, 0.2, z, 2) gives (0.25, 0.1) in device coordinates.
        return new float[]{clip[0] / clip[3], clip[1] / clip[3]};
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
