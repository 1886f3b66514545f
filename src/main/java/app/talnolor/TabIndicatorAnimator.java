/*
 * Moves a tab indicator between two tabs by easing its left and right edges along different
 * curves, so the leading edge runs ahead and the trailing edge catches up. Only the horizontal
 * bounds change.
 */
package app.talnolor;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimator extends com.google.android.material.tabs.a {
    @Override
    public final void b(TabLayout tabLayout, View view, View view2, float f, @NonNull Drawable drawable) {
        float leftFraction;
        float rightFraction;
        RectF rectF = com.google.android.material.tabs.a.a(tabLayout, view);
        RectF rectF2 = com.google.android.material.tabs.a.a(tabLayout, view2);
        // Moving right, the right edge leads with sin and the left edge trails with 1-cos; moving
        // left swaps them. Example: f 0.5 gives d = pi/4, so the fractions are about 0.293 and
        // 0.707.
        if (rectF.left < rectF2.left) {
            double d = f * 3.141592653589793 / 2.0;
            leftFraction = (float)(1.0 - Math.cos(d));
            rightFraction = (float)Math.sin(d);
        } else {
            double d = f * 3.141592653589793 / 2.0;
            leftFraction = (float)Math.sin(d);
            rightFraction = (float)(1.0 - Math.cos(d));
        }
        // Top and bottom are kept from the drawable's current bounds.
        drawable.setBounds(LerpUtils.lerp(leftFraction, (int)rectF.left, (int)rectF2.left), drawable.getBounds().top, LerpUtils.lerp(rightFraction, (int)rectF.right, (int)rectF2.right), drawable.getBounds().bottom);
    }
}
