/*
 * Loads a triangle mesh from an OBJ raw resource for GL. read collects vertex and texture points,
 * then copies one position triple and one texture pair per face corner into flat arrays. getMesh
 * caches the result by resource id, and the package getters wrap the arrays in native-order
 * buffers for glVertexAttribPointer.
 */
package pl.norririo.library.panorama_view.viewer;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A triangle mesh read from a Wavefront OBJ raw resource ("v x y z", "vt u v" and triangular
 * "f v/vt v/vt v/vt" lines), unrolled into one position and one texture coordinate per corner.
 */
public class Mesh {

    /**
     * Keyed by raw resource id; getMesh is synchronized because SparseArray itself is not
     * thread-safe.
     */
    private static final SparseArray<Mesh> meshes = new SparseArray<>();

    private final float[] positions;
    private final float[] textureCoordinates;

    private Mesh(float[] positions, float[] textureCoordinates) {
        this.positions = positions;
        this.textureCoordinates = textureCoordinates;
    }

    /**
     * The mesh of the raw OBJ resource, read once and kept; the panorama maps onto any mesh, so the
     * drawable does not change it.
     */
    public static synchronized Mesh getMesh(int objectResource, Resources resources, Drawable panorama) {
        Mesh mesh = meshes.get(objectResource);
        if (mesh == null) {
            mesh = read(resources, objectResource);
            meshes.put(objectResource, mesh);
        }
        return mesh;
    }

    private static Mesh read(Resources resources, int objectResource) {
        List<float[]> vertices = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<Float> positions = new ArrayList<>();
        List<Float> textureCoordinates = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(objectResource)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // After trimming, a blank line gives one empty token and falls to default, as do
                // comment lines and any other OBJ keyword.
                String[] parts = line.trim().split("\\s+");
                switch (parts[0]) {
                    case "v":
                        vertices.add(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                        break;
                    case "vt":
                        uvs.add(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2])});
                        break;
                    case "f":
                        // Only the first three corners are read, so faces must be triangles; "f
                        // 1/1 2/2 3/3" adds nine position floats and six texture floats.
                        for (int i = 1; i <= 3; i++) {
                            String[] corner = parts[i].split("/");
                            // OBJ indices count from 1. An index beyond the points read so far
                            // throws, and so does a corner with no texture index, since corner[1]
                            // is missing.
                            for (float value : vertices.get(Integer.parseInt(corner[0]) - 1)) {
                                positions.add(value);
                            }
                            float[] uv = uvs.get(Integer.parseInt(corner[1]) - 1);
                            textureCoordinates.add(uv[0]);
                            // OBJ counts v from the image's bottom, GL textures from its first row.
                            textureCoordinates.add(1f - uv[1]);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // The read fails with an unchecked exception before getMesh stores anything, so no
            // partial mesh is cached.
            throw new IllegalStateException("Cannot read mesh " + objectResource, e);
        }
        return new Mesh(toArray(positions), toArray(textureCoordinates));
    }

    private static float[] toArray(List<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public float[] getPositionsData() {
        return positions;
    }

    int getVertexCount() {
        // Three floats per corner, so a mesh of n triangles has 3n vertices.
        return positions.length / 3;
    }

    FloatBuffer getPositions() {
        return buffer(positions);
    }

    FloatBuffer getTextureCoordinates() {
        return buffer(textureCoordinates);
    }

    private static FloatBuffer buffer(float[] data) {
        // Four bytes per float, in a direct native-order buffer as GL reads it. position(0)
        // rewinds after put so GL starts at the first float. Each call builds a new buffer.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }
}
