/*
 * Shifts tagged views by the current offsets. A view whose string tag matches TAG_PATTERN gets its
 * margins, padding or translation set to its first-seen values plus the offsets, on the sides the
 * tag names. Callers set the four offset fields, then call applyTags on a container. The first
 * apply stores each view's original values under a view tag id, so repeated applies with new
 * offsets replace the earlier shift rather than add to it. Views are walked recursively up to a
 * tier limit.
 */
package app.talnolor;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.talnolor.android.map.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class ViewPaddingUpdater {
    /**
     * A tag must match as a whole: a type letter, then one or more side names each preceded by a
     * pipe, such as P|left|bottom; tags like P alone or P|center are ignored.
     */
    public final static Pattern TAG_PATTERN = Pattern.compile("(T|M|P)(\\|(left|top|right|bottom))+");

    /**
     * A mutable holder for the first-seen left, top, right and bottom values; translation uses
     * only left for x and top for y.
     */
    public final static class Insets2 {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Insets2(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public enum UpdateType {
        Margin("M"), Padding("P"), Translation("T");

        /**
         * Filled once in the static block below, mapping each code letter to its type.
         */
        public static HashMap BY_CODE = new HashMap();

        static {
            for (UpdateType type : UpdateType.values()) {
                BY_CODE.put(type.code, type);
            }
        }

        public final String code;

        UpdateType(@NonNull String code) {
            this.code = code;
        }

        @NonNull
        @Override
        public final String toString() {
            return code;
        }
    }

    public ViewGroup rootView;

    /**
     * These offsets are added to the stored originals on every applyTags call; sides not named in
     * a tag ignore them.
     */
    public int offsetLeft;
    public int offsetTop;
    public int offsetRight;
    public int offsetBottom;

    public ViewPaddingUpdater(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * Applies the offsets to all tagged children, descending at most three levels deep.
     */
    public final void applyTags(int currentTier, @NonNull ViewGroup view) {
        // Children are processed at each tier up to 3, and a call at tier 4 returns at once, so a
        // first call with tier 1 reaches three levels of nested groups.
        if (currentTier > 3) {
            return;
        }

        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof java.lang.String) {
                String usedTag = (String) tag;
                if (TAG_PATTERN.matcher(usedTag).matches()) {
                    String typeCode = usedTag.split("\\|")[0];
                    UpdateType type = (UpdateType) UpdateType.BY_CODE.get(typeCode);
                    if (type == null) {
                        throw new IllegalArgumentException(typeCode);
                    }

                    // Side names are found by substring, so a repeat such as M|top|top acts like a
                    // single top.
                    final boolean left = usedTag.contains("left");
                    final boolean top = usedTag.contains("top");
                    final boolean right = usedTag.contains("right");
                    final boolean bottom = usedTag.contains("bottom");


                    switch (type) {
                        case Margin: {
                            // Original margins are captured only on the first apply. With a stored
                            // left margin of 16, offsetLeft 24 gives 40, and a later call with
                            // offsetLeft 10 gives 26, not 50.
                            if (child.getTag(R.id.tag_original_margins) == null) {
                                ViewGroup.LayoutParams lp = child.getLayoutParams();
                                if (lp instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                                    child.setTag(R.id.tag_original_margins, new Insets2(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin));
                                }
                            }

                            // Views whose layout params carry no margins are left unchanged, and
                            // sides not named keep their current margins.
                            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                                Object tagObject = child.getTag(R.id.tag_original_margins);
                                Insets2 originalInsets;
                                if (tagObject instanceof Insets2) {
                                    originalInsets = (Insets2) tagObject;
                                } else {
                                    originalInsets = new Insets2(0, 0, 0, 0);
                                }

                                lp.setMargins(
                                        left ? originalInsets.left + offsetLeft : lp.leftMargin,
                                        top ? originalInsets.top + offsetTop : lp.topMargin,
                                        right ? originalInsets.right + offsetRight : lp.rightMargin,
                                        bottom ? originalInsets.bottom + offsetBottom : lp.bottomMargin
                                );
                            }
                            break;
                        }
                        case Padding: {
                            // Padding follows the same first-seen rule; a view with top padding 8
                            // and offsetTop 20 gets 28 however often this runs.
                            if (child.getTag(R.id.tag_original_padding) == null) {
                                child.setTag(R.id.tag_original_padding,
                                        new Insets2(
                                                child.getPaddingLeft(),
                                                child.getPaddingTop(),
                                                child.getPaddingRight(),
                                                child.getPaddingBottom()
                                        )
                                );
                            }

                            Object tagObject = child.getTag(R.id.tag_original_padding);
                            Insets2 originalInsets;
                            if (tagObject instanceof Insets2) {
                                originalInsets = (Insets2) tagObject;
                            } else {
                                originalInsets = new Insets2(0, 0, 0, 0);
                            }

                            child.setPadding(
                                    left ? originalInsets.left + offsetLeft : child.getPaddingLeft(),
                                    top ? originalInsets.top + offsetTop : child.getPaddingTop(),
                                    right ? originalInsets.right + offsetRight : child.getPaddingRight(),
                                    bottom ? originalInsets.bottom + offsetBottom : child.getPaddingBottom()
                            );
                            break;
                        }
                        case Translation: {
                            if (child.getTag(R.id.tag_original_translation) == null) {
                                // The starting translation is stored truncated to whole pixels, so
                                // 3.7 becomes 3 before the offset is added; right and bottom sides
                                // have no effect here.
                                child.setTag(R.id.tag_original_translation, new Insets2((int) child.getTranslationX(), (int) child.getTranslationY(), 0, 0));
                            }

                            Object tagObject = child.getTag(R.id.tag_original_translation);
                            Insets2 originalInsets;
                            if (tagObject instanceof Insets2) {
                                originalInsets = (Insets2) tagObject;
                            } else {
                                originalInsets = new Insets2(0, 0, 0, 0);
                            }
                            child.setTranslationX(
                                    left ? originalInsets.left + offsetLeft : child.getTranslationX()
                            );

                            child.setTranslationY(
                                    top ? originalInsets.top + offsetTop : child.getTranslationY()
                            );
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException("UpdateType not supported: " + type);
                        }

                    }
                }
            }

            // Every nested ViewGroup is descended into one tier deeper, whether or not it carries
            // a tag.
            if (child instanceof ViewGroup) {
                applyTags(currentTier + 1, (ViewGroup) child);
            }
        }
    }
}
