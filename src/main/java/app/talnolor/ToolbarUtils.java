/*
 * Helpers for the views of a toolbar. findTextViews collects the toolbar's direct children that
 * are TextViews whose text equals the given text, in child order. TOP_COMPARATOR orders views by
 * their top edge.
 */
package app.talnolor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Comparator;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ToolbarUtils
{
    static class ViewTopComparator
        implements Comparator<View>
    {

        @Override
        public int compare(View view, View view1)
        {
            // A negative result puts the higher view first. For example, tops of 10 and 40 give
            // -30.
            return view.getTop() - view1.getTop();
        }
    }


    public static final ViewTopComparator TOP_COMPARATOR = new ViewTopComparator();

    /**
     * Only direct children are checked, so TextViews nested in other layouts are not found. If
     * nothing matches, the result is an empty list.
     */
    public static ArrayList findTextViews(@NonNull Toolbar toolbar, CharSequence charsequence)
    {
        ArrayList arraylist = new ArrayList();
        int i = 0;
        do
        {
            if (i >= toolbar.getChildCount())
            {
                break;
            }
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView)
            {
                TextView textview = (TextView)view;
                // TextUtils.equals compares content, so a styled CharSequence with the same
                // characters as a String still counts as a match.
                if (TextUtils.equals(textview.getText(), charsequence))
                {
                    arraylist.add(textview);
                }
            }
            i++;
        } while (true);
        return arraylist;
    }
}
