/*
 * Text input field that caps how many lines the user can enter. The constructor appends a
 * LineLimitFilter to the filters the field already has and reads the limit from the maxInputLines
 * attribute. The filter runs on every edit. It counts the newlines in the inserted text and in the
 * part of the field that stays, and cuts the insertion at the newline that would go over the
 * limit.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * EditText that limits the maximum input lines. Set it via the xml attribute "maxInputLines".
 */
public class LimitLinesEditText extends AppCompatEditText {

    /**
     * Maximum number of lines; 0 or less turns the filter off. The filter reads it on each edit,
     * so a change here affects only later input, not text already in the field.
     */
    public int maxInputLines;

    public LimitLinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Existing filters are kept and the line filter goes last in the array.
        ArrayList<InputFilter> list = new ArrayList<>(Arrays.asList(getFilters()));
        list.add(new LineLimitFilter());
        setFilters(list.toArray(new InputFilter[list.size()]));

        if (attrs != null) {
            Theme theme = context.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LimitLinesEditText, 0, 0);
            if (typedArray != null) {
                // A missing attribute yields 0, which leaves input unlimited.
                maxInputLines = typedArray.getInteger(R.styleable.LimitLinesEditText_maxInputLines, 0);
                typedArray.recycle();
            }
        }
    }

    /**
     * Filter for limiting input lines.
     */
    public final class LineLimitFilter implements InputFilter {

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (maxInputLines <= 0) {
                return null;
            }

            String sourceString = source.toString();
            int sourceLines = 0;
            if (sourceString != null) {
                for (int i = 0; i < sourceString.length(); i++) {
                    if (sourceString.charAt(i) == '\n') {
                        sourceLines += 1;
                    }
                }

            }

            String destString = dest.toString();
            int destinationLines = 0;
            if (destString != null) {
                for (int i = 0; i < destString.length(); i++) {
                    // Newlines inside [dstart, dend) are about to be replaced, so only those
                    // outside that range count toward the result.
                    if (destString.charAt(i) == '\n' && (i < dstart || i >= dend)) {
                        destinationLines += 1;
                    }
                }

            }

            // n lines need n - 1 newlines. Example: maxInputLines 3, dest "a\nb" (1 kept newline)
            // and source "x\ny\nz" (2 newlines) give 3 > 2, so the insertion is cut.
            if (sourceLines + destinationLines > maxInputLines - 1) {
                int linesAllowed = maxInputLines - 1;

                int reducedEnd = end;
                int remainingLines = linesAllowed - destinationLines;

                //try to split text at end-of-line
                String text = source.toString();
                // Continuing the example, remainingLines starts at 2 - 1 = 1. The newline at index
                // 1 drops it to 0 and the one at index 3 drops it to -1, so reducedEnd is 3 and
                // "x\ny" is inserted.
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == '\n') {
                        remainingLines -= 1;
                    }

                    if (remainingLines < 0) {
                        reducedEnd = i;
                        break;
                    }
                }

                return source.subSequence(start, reducedEnd);
            }
            // Returning null accepts the source as typed.
            return null;
        }
    }

    /**
     * Only delegates to TextView; the display line count it sets is separate from maxInputLines.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
    }
}
