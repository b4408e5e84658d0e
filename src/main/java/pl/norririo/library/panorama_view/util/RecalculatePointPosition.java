/*
 * Maps a point given as fractions of the panorama photo's width and height onto a sphere and
 * returns it as a 3D Position. The constructor reads the photo size and builds the mesh for the
 * image mode, taking its largest vertex coordinate as the sphere radius. Each later call to
 * calculateByScale reuses that photo size and radius.
 */
package pl.norririo.library.panorama_view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pl.norririo.library.panorama_view.model.Position;
import pl.norririo.library.panorama_view.viewer.Mesh;

public class RecalculatePointPosition {

    private int photoHeight;
    private int photoWidth;
    private double radius;

    public RecalculatePointPosition(Context context, Drawable panorama, int imageMode) {
        this.photoHeight = panorama.getIntrinsicHeight();
        this.photoWidth = panorama.getIntrinsicWidth();

        Mesh panoramaMesh = Mesh.getMesh(imageMode, context.getResources(), panorama);

        float[] mPositionDataVisualize = panoramaMesh.getPositionsData();

        // Scans x, y and z components together, starting from 0. If every component is negative,
        // the radius stays 0.
        float maxPosition = 0;
        for (float mPosition : mPositionDataVisualize) {
            if (mPosition > maxPosition) {
                maxPosition = mPosition;
            }
        }

        radius = maxPosition;
    }

    public Position calculateByScale(double scaleX, double scaleY) {
        return calculate((int) (scaleX * photoWidth), (int) (scaleY * photoHeight));
    }

    private Position calculate(int x, int y) {

        // The top row maps to latitude 90 and the bottom row to -90, while the left edge maps to
        // longitude -180. For example, scale (0.5, 0.5) gives latitude 0 and longitude 0, so the
        // point is (0, radius, 0).
        double latitude = (photoHeight - y) / (photoHeight / 180d) - 90;
        double longitude = x / (photoWidth / 360d) - 180;

        double horDisToCenter = Math.cos(Math.toRadians(latitude));
        // Near the poles sin approaches 1, so z approaches the radius there.
        double z = radius * Math.sin(Math.toRadians(latitude));
        double ringRadius = horDisToCenter * radius;
        double perim = 2 * Math.PI * ringRadius;
        // Multiplying by 2*PI and dividing it out again leaves horDistance equal to ringRadius.
        double horDistance = perim / (2 * Math.PI);
        // Longitude 0 lies on the +Y axis, and longitude 90 lies on +X.
        double pointX = horDistance * Math.sin(Math.toRadians(longitude));
        double pointY = horDistance * Math.cos(Math.toRadians(longitude));

        return new Position(pointX, pointY, z);
    }
}
