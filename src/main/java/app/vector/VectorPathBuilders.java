/*
 * Static helpers that append fixed runs of Compose vector path commands to a PathBuilder, so
 * shapes can be written as short chained calls. Methods named start create a fresh builder, move
 * to a first point and return the builder. The rest extend a builder whose current point is
 * already set. Commands ending in To take absolute coordinates, ToRelative ones offset from the
 * current point, and close returns to the subpath start. Some closing helpers also return the node
 * list built so far.
 */
package app.vector;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public abstract class VectorPathBuilders {

    /**
     * Example: from (10,10) with v1=4 and v2=-3, the point moves to (10,14) and then to (7,14).
     * lineTo then jumps to absolute (v3,v4), and close draws back to the subpath start.
     */
    public static void relVertRelHorizLineClose(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.verticalLineToRelative(v1);
        pathBuilder.horizontalLineToRelative(v2);
        pathBuilder.lineTo(v3, v4);
        pathBuilder.close();
    }

    /**
     * Both vertical steps are relative despite the name. From (2,2) with 8, 5, 2, -5, the point
     * visits (8,2), (8,7) and (2,7), then returns to (2,2).
     */
    public static void horizVertHorizVert(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineTo((float) v1);
        pathBuilder.verticalLineToRelative((float) v2);
        pathBuilder.horizontalLineTo((float) v3);
        pathBuilder.verticalLineToRelative((float) v4);
    }

    /**
     * This differs from relHorizVertRelHorizRelVert only in the third step, which is an absolute x
     * here and a relative offset there.
     */
    public static void relHorizVertHorizRelVert(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineToRelative(v1);
        pathBuilder.verticalLineTo(v2);
        pathBuilder.horizontalLineTo(v3);
        pathBuilder.verticalLineToRelative(v4);
    }

    public static void relHorizVertRelHorizRelVert(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineToRelative(v1);
        pathBuilder.verticalLineTo(v2);
        pathBuilder.horizontalLineToRelative(v3);
        pathBuilder.verticalLineToRelative(v4);
    }

    /**
     * Example: moving to (1,1) and then a relative (2,3) lands at (3,4), and the vertical line
     * ends at (3,v5).
     */
    public static PathBuilder startRelLineVert(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo(v1, v2);
        path.lineToRelative(v3, v4);
        path.verticalLineTo(v5);
        return path;
    }

    /**
     * getNodes returns every node the builder holds, including those added before this call, not
     * just these three.
     */
    public static List vertLineClose(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.verticalLineTo((float) v1);
        pathBuilder.lineTo((float) v2, (float) v3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List relHorizVertHorizVertClose(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineToRelative(v1);
        pathBuilder.verticalLineTo((float) v2);
        pathBuilder.horizontalLineTo((float) v3);
        pathBuilder.verticalLineTo((float) v4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void vertRelHorizRelVert(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.verticalLineTo(v1);
        pathBuilder.horizontalLineToRelative(v2);
        pathBuilder.verticalLineToRelative(v3);
    }

    public static void relHorizLineHoriz(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineToRelative(v1);
        pathBuilder.lineTo(v2, v3);
        pathBuilder.horizontalLineTo(v4);
    }

    public static PathBuilder startVertRelLine(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo((float) v1, (float) v2);
        path.verticalLineToRelative((float) v3);
        path.lineToRelative((float) v4, (float) v5);
        return path;
    }

    public static List relHorizLineClose(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.horizontalLineToRelative((float) v1);
        pathBuilder.lineTo((float) v2, (float) v3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List horizVertRelHorizVertClose(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineTo((float) v1);
        pathBuilder.verticalLineTo((float) v2);
        pathBuilder.horizontalLineToRelative((float) v3);
        pathBuilder.verticalLineTo((float) v4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void relHorizVertHorizClose(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.horizontalLineToRelative(v1);
        pathBuilder.verticalLineTo(v2);
        pathBuilder.horizontalLineTo(v3);
        pathBuilder.close();
    }

    /**
     * close ends the current subpath, so moveTo opens a new one and v4 is measured from (v2,v3).
     * For example, 4, 6, 3 ends at (4,9).
     */
    public static void vertCloseMoveRelVert(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.verticalLineTo(v1);
        pathBuilder.close();
        pathBuilder.moveTo(v2, v3);
        pathBuilder.verticalLineToRelative(v4);
    }

    /**
     * Issues the same five commands as horizVertRelHorizVertClose but returns nothing, so the
     * caller can keep appending or read the nodes later.
     */
    public static void horizVertRelHorizVertEnd(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineTo(v1);
        pathBuilder.verticalLineTo(v2);
        pathBuilder.horizontalLineToRelative(v3);
        pathBuilder.verticalLineTo(v4);
        pathBuilder.close();
    }

    public static void horizVertHorizRelVert(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineTo(v1);
        pathBuilder.verticalLineTo(v2);
        pathBuilder.horizontalLineTo(v3);
        pathBuilder.verticalLineToRelative(v4);
    }

    /**
     * Example: from (5,5) with 2 and 3, the relative line reaches (7,8). v3 and v4 then set an
     * absolute y and x before close.
     */
    public static void relLineVertHorizClose(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.lineToRelative(v1, v2);
        pathBuilder.verticalLineTo(v3);
        pathBuilder.horizontalLineTo(v4);
        pathBuilder.close();
    }

    public static PathBuilder startLineVert(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo(v1, v2);
        path.lineTo(v3, v4);
        path.verticalLineTo(v5);
        return path;
    }

    /**
     * The close-and-move helpers end one shape and begin the next in a single call, and any later
     * relative step counts from the new point (v1,v2).
     */
    public static void closeMoveHoriz(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.close();
        pathBuilder.moveTo(v1, v2);
        pathBuilder.horizontalLineTo(v3);
    }

    public static void relLineHorizVert(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.lineToRelative(v1, v2);
        pathBuilder.horizontalLineTo(v3);
        pathBuilder.verticalLineTo(v4);
    }

    /**
     * Example: with v1 to v5 equal to 0, 0, 4, 6, 10, the point visits (0,0), (0,4), (6,4) and
     * (6,10).
     */
    public static PathBuilder startVertRelHorizVert(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo(v1, v2);
        path.verticalLineToRelative(v3);
        path.horizontalLineToRelative(v4);
        path.verticalLineTo(v5);
        return path;
    }

    public static void closeMoveVert(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.close();
        pathBuilder.moveTo(v1, v2);
        pathBuilder.verticalLineTo(v3);
    }

    /**
     * This matches horizCloseMoveRelHoriz except that the last horizontal is absolute. With
     * (v2,v3)=(1,1) and v4=5, this one ends at (5,1) and the other at (6,1).
     */
    public static void horizCloseMoveHoriz(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineTo((float) v1);
        pathBuilder.close();
        pathBuilder.moveTo((float) v2, (float) v3);
        pathBuilder.horizontalLineTo((float) v4);
    }

    public static PathBuilder startLineRelHoriz(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo(v1, v2);
        path.lineTo(v3, v4);
        path.horizontalLineToRelative(v5);
        return path;
    }

    public static void horizLineClose(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.horizontalLineTo(v1);
        pathBuilder.lineTo(v2, v3);
        pathBuilder.close();
    }

    public static void horizCloseMoveRelHoriz(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.horizontalLineTo(v1);
        pathBuilder.close();
        pathBuilder.moveTo(v2, v3);
        pathBuilder.horizontalLineToRelative(v4);
    }

    /**
     * Example: moving to (1,2) and then a relative (3,1) gives (4,3), and the horizontal line to
     * absolute x v5 keeps y at 3.
     */
    public static PathBuilder startRelLineHoriz(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo(v1, v2);
        path.lineToRelative(v3, v4);
        path.horizontalLineTo(v5);
        return path;
    }

    /**
     * Only the first step is relative. From (2,2) with 3, 7, 1, the point goes to (2,5), then
     * (7,5), then (7,1).
     */
    public static void relVertHorizVert(PathBuilder pathBuilder, float v1, float v2, float v3) {
        pathBuilder.verticalLineToRelative(v1);
        pathBuilder.horizontalLineTo(v2);
        pathBuilder.verticalLineTo(v3);
    }

    public static void closeMoveVertHoriz(PathBuilder pathBuilder, float v1, float v2, float v3, float v4) {
        pathBuilder.close();
        pathBuilder.moveTo(v1, v2);
        pathBuilder.verticalLineTo(v3);
        pathBuilder.horizontalLineTo(v4);
    }

    /**
     * The path ends with a relative vertical. With 0, 0, 4, 6, -4, the point goes to (0,4), then
     * (6,4), and back to (6,0).
     */
    public static PathBuilder startVertHorizRelVert(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder path = new PathBuilder();
        path.moveTo((float) v1, (float) v2);
        path.verticalLineTo((float) v3);
        path.horizontalLineTo((float) v4);
        path.verticalLineToRelative((float) v5);
        return path;
    }

}
