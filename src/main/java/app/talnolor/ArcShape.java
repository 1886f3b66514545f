/*
 * Traces a shape into the given path builder, using the product of width and height as its size.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class ArcShape extends TariffFactory {
    public float scale = -1.0f;

    public ArcShape() {
    }

    @Override
    public final void drawShape(float width, float height, @NonNull PathBuilder pathBuilder) {
        pathBuilder.reset(height * width, 180.0f, 90.0f);
        // Because sin 90° is 1 and sin 0° is 0, the line ends at the point (height*width, 0).
        pathBuilder.lineTo((float) (Math.sin(Math.toRadians(90.0d)) * height * width), (float) (Math.sin(Math.toRadians(0.0d)) * height * width));
    }
}
