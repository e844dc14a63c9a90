/*
 * Static helpers that append short, fixed runs of Compose vector path commands to a PathBuilder,
 * so icon shapes can be built from a chain of compact calls. Helpers starting with newPath create
 * a builder and begin with moveTo. Plain append helpers add open segments, close helpers end the
 * current subpath with close(), and the closed…Nodes helpers close and then return the builder's
 * node list. Arguments are used in parameter order, one command per value or coordinate pair.
 * Relative commands start wherever the previous command ended, so the same arguments give
 * different shapes depending on call order.
 */
package app.ui.icons;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import java.util.List;

/**
 * Abstract and made only of static methods, so callers use it without creating instances.
 */
public abstract class VectorPathsA {
    /**
     * Example from (0,0): dx 4, line (2,3), x 1 passes through (4,0) and (6,3), then ends at
     * (1,3).
     */
    public static void appendHRelLineRelH(PathBuilder pathBuilder, float dx, float lineDx, float lineDy, float x) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineTo(x);
    }

    public static void appendVRelHLineRel(PathBuilder pathBuilder, float dy, float x, float lineDx, float lineDy) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.lineToRelative(lineDx, lineDy);
    }

    public static void appendLineRelHRelVLine(PathBuilder pathBuilder, float lineDx, float lineDy, float dx, float y) {
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
    }

    /**
     * The absolute vertical and horizontal steps after the relative ones make the end point (x, y)
     * regardless of where the sequence began, just before close draws back to the subpath start.
     */
    public static void closeVRelHRelVH(PathBuilder pathBuilder, float dy1, float dx, float y, float x) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
    }

    /**
     * Example: newPathMoveVHRel(2, 3, 10, 4) moves to (2,3), draws to (2,10), then to (6,10). The
     * builder is returned open for further commands.
     */
    public static PathBuilder newPathMoveVHRel(float moveX, float moveY, float y, float dx) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx);
        return pathBuilder;
    }

    public static PathBuilder newPathMoveVRelHVRel(float moveX, float moveY, float dy1, float x, float dy2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy2);
        return pathBuilder;
    }

    /**
     * The nodes are read after close, so the returned list ends with the close command.
     */
    public static List<PathNode> closedLineHNodes(PathBuilder pathBuilder, float lineDx, float lineDy, float x) {
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List<PathNode> closedHRelLineHNodes(PathBuilder pathBuilder, float dx, float lineDx, float lineDy, float x) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void appendHRelVRelH(PathBuilder pathBuilder, float dx, float dy, float x) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x);
    }

    /**
     * Example from (1,1): dy1 2, dx1 3, dy2 -2, dx2 -3 traces a 3-by-2 rectangle through (1,3),
     * (4,3), (4,1) and back to (1,1) before close.
     */
    public static void closeVHRelVRelHRel(PathBuilder pathBuilder, float dy1, float dx1, float dy2, float dx2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.horizontalLineToRelative(dx2);
        pathBuilder.close();
    }

    public static PathBuilder newPathMoveHRelVHRel(float moveX, float moveY, float dx1, float y, float dx2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx2);
        return pathBuilder;
    }

    public static List<PathNode> closedLineRelHRelNodes(PathBuilder pathBuilder, float lineDx, float lineDy, float dx) {
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Mixes relative x steps with absolute y targets. From (0,0) with dx1 5, y1 2, dx2 -5, y2 0,
     * the path visits (5,0), (5,2), (0,2) and (0,0).
     */
    public static List<PathNode> closedHRelVHVNodes(PathBuilder pathBuilder, float dx1, float y1, float dx2, float y2) {
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineToRelative(dx2);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void appendVHVRel(PathBuilder pathBuilder, float y, float x, float dy) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy);
    }

    public static void appendHRelVHRelV(PathBuilder pathBuilder, float dx1, float y1, float dx2, float y2) {
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineToRelative(dx2);
        pathBuilder.verticalLineTo(y2);
    }

    public static void appendHLineRelH(PathBuilder pathBuilder, float x1, float lineDx, float lineDy, float x2) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineTo(x2);
    }

    /**
     * Closes the current subpath before the moveTo, so the previous contour is finished before the
     * new one begins at (moveX, moveY).
     */
    public static void closeMoveVHRel(PathBuilder pathBuilder, float moveX, float moveY, float y, float dx) {
        pathBuilder.close();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx);
    }

    public static void appendHRelLineRelVRel(PathBuilder pathBuilder, float dx, float lineDx, float lineDy, float dy) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.verticalLineToRelative(dy);
    }

    /**
     * Only the middle lineTo is absolute. The horizontal step before it depends on the current
     * point, but the diagonal always ends at (lineX, lineY).
     */
    public static void appendHRelLineVAbs(PathBuilder pathBuilder, float dx, float lineX, float lineY, float y) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.verticalLineTo(y);
    }

    /**
     * Ends with an absolute lineTo before close, so the last drawn point is (lineX, lineY)
     * wherever the sequence began.
     */
    public static void closeHRelVLine(PathBuilder pathBuilder, float dx, float y, float lineX, float lineY) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.close();
    }

    public static List<PathNode> closedVHRelVRelHNodes(PathBuilder pathBuilder, float y, float dx, float dy, float x) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void appendHVRelH(PathBuilder pathBuilder, float x1, float dy, float x2) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x2);
    }

    public static void appendHVRelLineRel(PathBuilder pathBuilder, float x, float dy, float lineDx, float lineDy) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineToRelative(lineDx, lineDy);
    }

    public static List<PathNode> closedVRelLineRelVNodes(PathBuilder pathBuilder, float dy, float lineDx, float lineDy, float y) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void closeHVRelH(PathBuilder pathBuilder, float x1, float dy, float x2) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.close();
    }

    public static void appendVLineRelVRel(PathBuilder pathBuilder, float y, float lineDx, float lineDy, float dy) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.verticalLineToRelative(dy);
    }

    /**
     * All targets are absolute. Only the y of the first horizontal segment comes from the current
     * point.
     */
    public static void appendHVH(PathBuilder pathBuilder, float x1, float y, float x2) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x2);
    }

    public static void appendVRelLineRelV(PathBuilder pathBuilder, float dy, float lineDx, float lineDy, float y) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.verticalLineTo(y);
    }

    /**
     * Example from (0,0): line to (3,4), then vertical to y 0, ends at (3,0). close then draws
     * back to the subpath start.
     */
    public static void closeLineVAbs(PathBuilder pathBuilder, float lineX, float lineY, float y) {
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
    }

    /**
     * Every step is relative, so the result moves with the current point. From (2,2), line (1,1),
     * dx 3, dy -1 ends at (6,2).
     */
    public static void appendLineRelHRelVRel(PathBuilder pathBuilder, float lineDx, float lineDy, float dx, float dy) {
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
    }
}
