/*
 * Moves the image in a straight line across the view, horizontally or vertically, as set by a
 * LinearAnimation. createAnimation() first rescales the drawable to fill the view across the
 * direction of travel. It then builds a translation whose start is shifted back by the image's
 * length. getDuration() derives the time from the view's extent and the configured speed.
 * applyAnimationParams() picks restart or reverse repetition and registers this class as listener.
 * In repeat_mirrored mode each repeat alternates between the original image and a flipped copy.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.LinearAnimation;

/**
 * This class works in conjunction with the {@link LinearAnimation} class to run the animation of an animated Image.
 */

public class LinearAnimationView extends AnimationView implements Animation.AnimationListener {

    private Drawable originalDrawable;
    private Drawable mirroredDrawable;
    /**
     * Toggled before each swap, so the first repeat swaps in the mirrored image and later repeats
     * alternate.
     */
    private boolean mirrorNext = true;

    public LinearAnimationView(Context context) {
        super(context);
    }

    public void setParamsAndDrawable(LinearAnimation linearAnimation, Drawable drawable) {
        setAnimationParams(linearAnimation);
        setDrawable(drawable);
    }

    public void onAnimationEnd(Animation animation) {
        LogCat.v("LinearAnimationView", " onAnimationEnd");
    }

    public void onAnimationRepeat(Animation animation) {
        if (((LinearAnimation) getAnimationParams()).getMode().equals("repeat_mirrored")) {
            LogCat.v("LinearAnimationView", " onAnimationRepeat mirroring now");
            // Built once from the drawable current at the first repeat, normally the rescaled one
            // from createAnimation(), and reused afterwards.
            if (originalDrawable == null && mirroredDrawable == null) {
                originalDrawable = getDrawable();
                Bitmap originalImage = toBitmap(getDrawable());

                Matrix matrix = new Matrix();

                if (((LinearAnimation) getAnimationParams()).getDirection().equals("horizontal")) {
                    // Horizontal travel flips left-right; any other direction flips top-bottom.
                    matrix.preScale(-1, 1);
                } else {
                    matrix.preScale(1, -1);
                }

                Bitmap mirroredImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, false);
                mirroredDrawable = new BitmapDrawable(getResources(), mirroredImage);
            }
            mirrorNext = !mirrorNext;
            if (mirrorNext) {
                setDrawable(originalDrawable);
            } else {
                setDrawable(mirroredDrawable);
            }
        }
    }

    public void onAnimationStart(Animation animation) {
        LogCat.v("LinearAnimationView", " onAnimationStart");
    }

    @Override
    public void applyAnimationParams(Animation animation) {
        super.applyAnimationParams(animation);
        LogCat.v("LinearAnimationView", "applyAnimationParams");
        // Any mode other than repeat, including repeat_mirrored, reverses direction on each
        // repeat, so the image moves back and forth.
        if (((LinearAnimation) getAnimationParams()).getMode().equals("repeat")) {
            animation.setRepeatMode(Animation.RESTART);
        } else {
            animation.setRepeatMode(Animation.REVERSE);
        }
        // Needed so that onAnimationRepeat() sees each repeat and can swap drawables.
        animation.setAnimationListener(this);
    }

    public Animation createAnimation() {
        LogCat.v("LinearAnimationView", "createAnimation()");
        LogCat.v("LinearAnimationView", "scaleDrawable()");
        Drawable drawable = getAnimatedImage().getDrawable();
        if (drawable != null) {
            // This is width divided by height, so the vertical branch gets a height of
            // width/ratio.
            float ratio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

            int scaledWidth = 0;
            int scaledHeight = 0;

            if (((LinearAnimation) getAnimationParams()).getDirection().equals("horizontal")) {
                // if animation is horizontal scale the image to the height of the view
                scaledHeight = getHeight();
                // Example: a 400x100 image in a horizontal view 200 px high gives ratio 4 and an
                // 800x200 bitmap.
                scaledWidth = (int) (scaledHeight * ratio);
            } else {
                // if animation is vertical scale the image to the width of the view
                scaledWidth = getWidth();
                scaledHeight = (int) (scaledWidth / ratio);
            }

            // Skipped when the view is not yet measured or a drawable reports -1 as intrinsic
            // size, which leaves the drawable unscaled.
            if (scaledWidth > 0 && scaledHeight > 0) {
                LogCat.v(
                        "LinearAnimationView",
                        "scaleDrawable() new Size: "
                                + scaledWidth + " x " + scaledHeight
                                + " Pixel (WxH)"
                );

                // setDrawable also hides the image until startAnimation runs.
                Bitmap bitmap = Bitmap.createScaledBitmap(toBitmap(drawable), scaledWidth, scaledHeight, true);
                setDrawable(new BitmapDrawable(getResources(), bitmap));
            }
        }

        View view = getRootView();
        float size = ((LinearAnimation) getAnimationParams()).getDirection().equals("horizontal") ? view.getWidth() : view.getHeight();

        Drawable drawable1 = getAnimatedImage().getDrawable();
        float imageSize = drawable1 == null ? 0 : ((LinearAnimation) getAnimationParams()).getDirection().equals("horizontal") ?
                drawable1.getIntrinsicWidth() : drawable1.getIntrinsicHeight();
        // Start position as a fraction of the parent: a 250 px image in a 1000 px view gives
        // -0.25, and the image then travels to 1.0. With no drawable the offset is 0.
        float offset = -(imageSize / size);
        Animation animation = null;

        if (((LinearAnimation) getAnimationParams()).getDirection().equals("horizontal")) {
            // isSwitched swaps start and end, so travel runs right to left, or bottom to top.
            animation = ((LinearAnimation) getAnimationParams()).isSwitched() ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, offset,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0) : new TranslateAnimation(Animation.RELATIVE_TO_PARENT, offset, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        } else {
            animation = ((LinearAnimation) getAnimationParams()).isSwitched() ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, offset) : new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, offset, Animation.RELATIVE_TO_PARENT, 1.0f);
        }

        return animation;
    }

    @Override
    public long getDuration() {
        View view = getRootView();

        float distance = ((LinearAnimation) getAnimationParams()).getDirection().equals("horizontal") ? view.getWidth() : view.getHeight();
        float pixel = GraphicUtils.dpToPx(((LinearAnimation) getAnimationParams()).getSpeed(), getContext());
        LogCat.v("LinearAnimationView", "getAnimationDuration() distance: " + distance + " Pixel   => dip: ");

        // Distance divided by speed gives seconds, then milliseconds: 1080 px at a converted speed
        // of 360 gives 3.0 and 3000 ms. The int cast drops any fraction of a millisecond.
        float dif = distance / pixel;
        LogCat.v("LinearAnimationView", "getAnimationDuration() dif: " + dif);
        int calculatedDuration = ((int) (dif * 1000));
        LogCat.v("LinearAnimationView", "getAnimationDuration() calculated Duration: " + calculatedDuration);
        return calculatedDuration;
    }

    /**
     * A drawable that is not a bitmap is rendered at its intrinsic size into an ARGB bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // createBitmap rejects widths or heights below 1, so a drawable without an intrinsic size
        // cannot be converted here.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, because a drawable draws only within its bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
