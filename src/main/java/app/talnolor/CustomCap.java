/*
 * Describes a line cap drawn from a bitmap, checking both arguments before the LineCap constructor
 * runs and keeping them for toString.
 */
package app.talnolor;

import androidx.annotation.NonNull;

/**
 * A cap with an image-based decoration.
 */
public final class CustomCap extends LineCap {
    
    /**
     * The bitmap descriptor for the cap.
     */
    @NonNull
    public final BitmapIcon bitmapDescriptor;
    
    /**
     * Reference width of the cap; must be positive.
     */
    public final float refWidth;
    
    public CustomCap(@NonNull BitmapIcon bitmapDescriptor, float refWidth) {
        // The checks run inside the super call's arguments because no statement may precede
        // super(); LineCap receives 3, the bitmap and the width boxed as a Float.
        super(3, requireBitmapDescriptor(bitmapDescriptor), Float.valueOf(requireRefWidth(refWidth)));
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }
    
    private static BitmapIcon requireBitmapDescriptor(BitmapIcon bitmapDescriptor) {
        if (bitmapDescriptor != null) return bitmapDescriptor;
        throw new NullPointerException("bitmapDescriptor must not be null");
    }
    
    private static float requireRefWidth(float refWidth) {
        // NaN is rejected too, since any comparison with NaN is false; 0.0F and negative widths
        // throw as well.
        if (refWidth > 0.0F) return refWidth;
        throw new IllegalArgumentException("refWidth must be positive");
    }
    
    @NonNull
    @Override
    public final String toString() {
        return "[CustomCap: bitmapDescriptor=" + bitmapDescriptor + " refWidth=" + refWidth + "]";
    }
    
}
