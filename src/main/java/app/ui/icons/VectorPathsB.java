/*
 * A second set of static PathBuilder helpers built the same way: each applies a fixed run of
 * moveTo, horizontal, vertical, line and close commands, taking its arguments in parameter order.
 * Builder-creating helpers return the builder open for more commands, and close helpers end the
 * current subpath. The node-returning helper closes the path and then returns getNodes(). Relative
 * steps depend on the current point, so callers must keep the same order of calls for a shape to
 * come out the same.
 */
package app.ui.icons;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import java.util.List;

/**
 * Holds only static methods and is declared abstract, so it is used without instances.
 */
public abstract class VectorPathsB {
    /**
     * Example: newPathMoveHVRelH(1, 1, 5, 3, 1) goes from (1,1) to (5,1), then to (5,4), then to
     * (1,4).
     */
    public static PathBuilder newPathMoveHVRelH(float moveX, float moveY, float x1, float dy, float x2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x2);
        return pathBuilder;
    }

    /**
     * Example from (1,4): dx 4, dy -3, x 1 visits (5,4), (5,1) and (1,1). The returned list ends
     * with the close command.
     */
    public static List<PathNode> closedHRelVRelHNodes(PathBuilder pathBuilder, float dx, float dy, float x) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void appendHVHRel(PathBuilder pathBuilder, float x, float y, float dx) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx);
    }

    public static void closeVRelHRelVH(PathBuilder pathBuilder, float dy, float dx, float y, float x) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
    }

    /**
     * Every target is absolute, so the shape depends only on the arguments: newPathMoveHVH(0, 0,
     * 6, 6, 0) gives (0,0), (6,0), (6,6), (0,6).
     */
    public static PathBuilder newPathMoveHVH(float moveX, float moveY, float x1, float y, float x2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x2);
        return pathBuilder;
    }

    public static void appendHRelVH(PathBuilder pathBuilder, float dx, float y, float x) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
    }

    public static void closeHRelLineRelH(PathBuilder pathBuilder, float dx, float lineDx, float lineDy, float x) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
    }

    public static void appendHLineH(PathBuilder pathBuilder, float x1, float lineX, float lineY, float x2) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.horizontalLineTo(x2);
    }

    /**
     * Finishes with a relative diagonal, so the last point before close is offset from the end of
     * the vertical step. close then draws straight back to the subpath start.
     */
    public static void closeHRelVRelLineRel(PathBuilder pathBuilder, float dx, float dy, float lineDx, float lineDy) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.close();
    }

    /**
     * Ends at the absolute point (x, y) before close no matter where it began, because the last
     * two commands set y and then x.
     */
    public static void closeLineVH(PathBuilder pathBuilder, float lineX, float lineY, float y, float x) {
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
    }

    /**
     * Example from (0,0): dx 2, y1 5, x 0, y2 0 visits (2,0), (2,5), (0,5) and (0,0).
     */
    public static void closeHRelVHV(PathBuilder pathBuilder, float dx, float y1, float x, float y2) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.close();
    }

    public static void appendVRelLineH(PathBuilder pathBuilder, float dy, float lineX, float lineY, float x) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.horizontalLineTo(x);
    }

    public static void appendVHV(PathBuilder pathBuilder, float y1, float x, float y2) {
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y2);
    }

    public static void appendHVRelHV(PathBuilder pathBuilder, float x1, float dy, float x2, float y) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineTo(y);
    }

    public static void appendHLineRelHRel(PathBuilder pathBuilder, float x, float lineDx, float lineDy, float dx) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineToRelative(dx);
    }

    /**
     * The absolute lineTo between two relative steps fixes the midpoint. From any start, the path
     * moves dy vertically, jumps to (lineX, lineY), then extends dx from there.
     */
    public static void appendVRelLineHRel(PathBuilder pathBuilder, float dy, float lineX, float lineY, float dx) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.horizontalLineToRelative(dx);
    }

    public static void appendVHRelLineRel(PathBuilder pathBuilder, float y, float dx, float lineDx, float lineDy) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineToRelative(lineDx, lineDy);
    }

    public static void appendLineRelVH(PathBuilder pathBuilder, float lineDx, float lineDy, float y, float x) {
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
    }

    /**
     * Closes the current subpath between the two vertical segments. The first vertical belongs to
     * the old contour, and the second starts the new one from (moveX, moveY).
     */
    public static void closeThenMoveV(PathBuilder pathBuilder, float y1, float moveX, float moveY, float y2) {
        pathBuilder.verticalLineTo(y1);
        pathBuilder.close();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.verticalLineTo(y2);
    }

    public static void closeVRelLineRelV(PathBuilder pathBuilder, float dy, float lineDx, float lineDy, float y) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
    }

    /**
     * Example from (0,0): y1 2, x 4, y2 0, dx 1 visits (0,2), (4,2), (4,0), then (5,0).
     */
    public static void appendVHVHRel(PathBuilder pathBuilder, float y1, float x, float y2, float dx) {
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.horizontalLineToRelative(dx);
    }
}
