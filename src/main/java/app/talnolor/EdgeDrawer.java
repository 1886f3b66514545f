/*
 * Draws an edge as one straight line to (length, 0) and ignores position and progress.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public class EdgeDrawer {
    public void drawEdge(float length, float position, float progress, @NonNull ShapePathBuilder pathBuilder) {
        pathBuilder.lineTo(length, 0.0f);
    }
}
