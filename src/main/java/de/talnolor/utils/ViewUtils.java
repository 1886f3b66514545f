package de.talnolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-tolerant helpers for views: visibility, texts, images, tags, sizes and small animations.
 */
public final class ViewUtils {
    /** The visibility values in the order of the android:visibility attribute (visible, invisible, gone). */
    public static final int[] VIEW_VISIBILITY = {View.VISIBLE, View.INVISIBLE, View.GONE};

    private static final long ANIMATION_DURATION = 200;

    private ViewUtils() {
    }

    /** Shows the view, or hides it as GONE. Does nothing for a null view. */
    public static void setVisible(View view, boolean visible) {
        setVisible(view, visible, View.GONE);
    }

    /** Shows the view, or hides it with the given visibility (GONE or INVISIBLE). */
    public static void setVisible(View view, boolean visible, int hiddenVisibility) {
        if (view == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : hiddenVisibility;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Sets the text and shows the view only when the text is not empty. */
    public static void setTextAndVisibility(TextView view, CharSequence text) {
        setTextAndVisibility(view, text, null);
    }

    /** Sets the text and, if given, the content description; the view shows only with a text. */
    public static void setTextAndVisibility(TextView view, CharSequence text, CharSequence contentDescription) {
        if (view == null) {
            return;
        }
        view.setText(text);
        if (contentDescription != null) {
            view.setContentDescription(contentDescription);
        }
        setVisible(view, text != null && text.length() > 0);
    }

    public static void setTextAndVisible(TextView view, CharSequence text, boolean visible) {
        if (view == null) {
            return;
        }
        view.setText(text);
        setVisible(view, visible);
    }

    public static void setTextAppearance(TextView view, int styleRes) {
        if (view != null) {
            TextViewCompat.setTextAppearance(view, styleRes);
        }
    }

    /** Puts the drawable at the left of the text, keeping the other compound drawables. */
    public static void setDrawableLeft(TextView view, int drawableRes) {
        if (view == null) {
            return;
        }
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable left = drawableRes != 0 ? view.getContext().getResources().getDrawable(drawableRes, view.getContext().getTheme()) : null;
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        view.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }

    /** Sets the drawable and shows the image only when there is one. */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view == null) {
            return;
        }
        view.setImageDrawable(drawable);
        setVisible(view, drawable != null);
    }

    /** Sets the image resource and shows the image only for a resource id other than 0. */
    public static void setImageResource(ImageView view, int resId) {
        if (view == null) {
            return;
        }
        view.setImageResource(resId);
        setVisible(view, resId != 0);
    }

    /** Gives the view the theme's ripple background for clickable items. */
    public static void setClickableViewBackground(View view) {
        if (view == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true) && value.resourceId != 0) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static <T extends View> T hafRequireViewById(View view, int id) {
        T found = view.findViewById(id);
        if (found == null) {
            throw new IllegalArgumentException("ID " + id + " does not reference a View inside this View");
        }
        return found;
    }

    /** Removes the view from its parent, if it has one. */
    public static void stripFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Puts the content view in the place of the stub, with its layout parameters, and tags it. */
    public static void replaceLayout(ViewStub stub, View content, String tag) {
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        ViewGroup.LayoutParams params = stub.getLayoutParams();
        parent.removeViewInLayout(stub);
        stripFromParent(content);
        content.setTag(tag);
        if (params != null) {
            parent.addView(content, index, params);
        } else {
            parent.addView(content, index);
        }
    }

    /** All views in the tree under root (root included) whose tag equals the given tag. */
    public static List<View> findViewsByTag(View root, Object tag) {
        List<View> result = new ArrayList<>();
        collectByTag(root, tag, result);
        return result;
    }

    private static void collectByTag(View view, Object tag, List<View> result) {
        if (view == null) {
            return;
        }
        if (tag != null && tag.equals(view.getTag())) {
            result.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectByTag(group.getChildAt(i), tag, result);
            }
        }
    }

    /** Removes the direct children of the group whose tag equals the given tag. */
    public static void removeAllViewsWithTag(ViewGroup group, Object tag) {
        if (group == null) {
            return;
        }
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            Object childTag = group.getChildAt(i).getTag();
            if (childTag != null && childTag.equals(tag)) {
                group.removeViewAt(i);
            }
        }
    }

    /** The views under group that carry a tag under the key tagKey (their own children are not searched). */
    public static List<View> childsTaggedWith(ViewGroup group, int tagKey) {
        List<View> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag(tagKey) != null) {
                result.add(child);
            } else if (child instanceof ViewGroup) {
                result.addAll(childsTaggedWith((ViewGroup) child, tagKey));
            }
        }
        return result;
    }

    /** The deepest visible view under root at the screen position (rawX, rawY), or null. */
    public static View findViewAt(ViewGroup root, int rawX, int rawY) {
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            if (rect.contains(rawX, rawY)) {
                if (child instanceof ViewGroup) {
                    View inner = findViewAt((ViewGroup) child, rawX, rawY);
                    return inner != null ? inner : child;
                }
                return child;
            }
        }
        return null;
    }

    /** Widens the touch area of child by delta pixels on each side, handled by its ancestor parent. */
    public static void extendClickArea(final View child, final View parent, final int delta) {
        if (child == null || parent == null) {
            return;
        }
        parent.post(() -> {
            Rect bounds = new Rect();
            child.getHitRect(bounds);
            View v = (View) child.getParent();
            while (v != null && v != parent) {
                bounds.offset(v.getLeft(), v.getTop());
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            bounds.inset(-delta, -delta);
            parent.setTouchDelegate(new TouchDelegate(bounds, child));
        });
    }

    /** Reads the styled attributes of attrs and hands them to block, then recycles them. */
    public static void process(AttributeSet attrs, Context context, int[] styleable, Consumer<TypedArray> block) {
        TypedArray array = context.obtainStyledAttributes(attrs, styleable);
        try {
            block.accept(array);
        } finally {
            array.recycle();
        }
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The activity the context belongs to, unwrapping context wrappers; null if there is none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The height of the action bar of the theme, in pixels. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The height of the status bar that overlaps the top of the activity's window, in pixels. */
    public static int getStatusBarTopInset(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (insets != null) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            return bars.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Fades the view out and then hides it as GONE. */
    public static void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        }).start();
    }

    /** Shows the view, growing its height from 0 when animated. */
    public static void expand(final View view, boolean animate) {
        if (!animate) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation transformation) {
                view.getLayoutParams().height = t == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.max(1, (int) (target * t));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    /** Hides the view as GONE, shrinking its height to 0 first when animated. */
    public static void collapse(final View view, boolean animate) {
        if (!animate) {
            view.setVisibility(View.GONE);
            return;
        }
        final int initial = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation transformation) {
                if (t == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initial - (int) (initial * t);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }
}
