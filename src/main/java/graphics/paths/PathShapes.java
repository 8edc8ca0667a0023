package graphics.paths;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

/**
 * Helper functions for building vector paths with a PathBuilder.
 * This class can’t be instantiated.
 *
 */
public abstract class PathShapes {
    /**
     * Creates a path builder with the current point set to the given coordinates.
     *
     * @param x coordinate of the current point
     * @param y coordinate of the current point
     * @return a path builder with the current point set there*/
    public static PathBuilder newPath(float x, float y) {
        // Relative commands added later measure from this starting point.
        PathBuilder p = new PathBuilder();
        p.moveTo(x,y);
        return p;
    }

    /**
     * Appends a relative reflective curve to the path and closes it, returning the nodes.
     *
     * @param b builder to append to
     * @param x1 second control point x offset
     * @param y1 second control point y offset
     * @param x end point x offset
     * @param y end point y offset
     * @return the list of nodes, closed
     */
    public static List reflectiveCurveNodes(PathBuilder b,
        float x1, float y1, float x, float y) {
        // The reflected control point comes from the previous curve command, so a call right after
        // newPath has no prior curve to reflect.
        b.reflectiveCurveToRelative(x1, y1, x, y);
        // Close is appended before reading the nodes, so the returned list always ends with a
        // close node.
        b.close();
        return b.getNodes();
    }

    /**
     * Appends a line to the given point and a relative vertical line, then closes the path.
     * @param b builder to append to
     * @param x0 x coordinate for the line
     * @param y0 y coordinate for the line
     * @param dy0 the length of the vertical line
     */
    public static void lineToVerticalClose(PathBuilder b,
        float x0, float y0, float dy0) {
        b.lineTo(x0, y0);
        // Relative to the point just reached by lineTo, so the segment ends at (x0, y0 + dy0).
        b.verticalLineToRelative(dy0);
        b.close();
    }

    /**
     * Moves to the given point, then appends a relative horizontal line and a relative vertical line.
     * @param b builder to append to
     * @param x1 x coordinate to move to
     * @param y1 y coordinate to move to
     * @param dx1 the length of the horizontal line
     * @param dy1 the length of the vertical line
     */
    public static void moveToHorizontalVertical(PathBuilder b,
        float x1, float y1, float dx1, float dy1) {
        // Starts a new subpath; the lines end at (x1 + dx1, y1 + dy1). The subpath is left open.
        b.moveTo(x1, y1);
        b.horizontalLineToRelative(dx1);
        b.verticalLineToRelative(dy1);
    }
}
