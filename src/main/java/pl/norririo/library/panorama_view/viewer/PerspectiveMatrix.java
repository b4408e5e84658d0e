/*
 * Writes a perspective projection into 16 floats of m starting at offset, in column-major order,
 * like Android's Matrix.perspectiveM.
 */
package pl.norririo.library.panorama_view.viewer;

public class PerspectiveMatrix {
        public static void perspectiveM(float[] m, int offset,
                float fovy, float aspect, float zNear, float zFar) {
                // fovy is in degrees. Multiplying by PI/360 halves it and converts it to radians,
                // so fovy 90 gives tan 45° = 1 and f = 1.
                float f = 1.0f / (float) Math.tan(fovy * (Math.PI / 360.0));
                float rangeReciprocal = 1.0f / (zNear - zFar);

                m[offset + 0] = f / aspect;
                m[offset + 1] = 0.0f;
                m[offset + 2] = 0.0f;
                m[offset + 3] = 0.0f;

                m[offset + 4] = 0.0f;
                m[offset + 5] = f;
                m[offset + 6] = 0.0f;
                m[offset + 7] = 0.0f;

                m[offset + 8] = 0.0f;
                m[offset + 9] = 0.0f;
                m[offset + 10] = (zFar + zNear) * rangeReciprocal;
                // The -1 copies -z into w for the perspective divide.
                m[offset + 11] = -1.0f;

                m[offset + 12] = 0.0f;
                m[offset + 13] = 0.0f;
                m[offset + 14] = 2.0f * zFar * zNear * rangeReciprocal;
                m[offset + 15] = 0.0f;
        }
}
