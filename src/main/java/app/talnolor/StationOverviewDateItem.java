/*
 * A station table overview list row for one date, shown with the
 * haf_view_stationtable_overview_date layout.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.android.stationtable.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

public final class StationOverviewDateItem implements ListItem
{
    public final String descriptionDate;
    public final String niceDate;
    public final CalendarDate layoutSource;

    public StationOverviewDateItem( @NonNull Context context, @NonNull CalendarDate date )
    {
        // Keeps the raw date alongside two texts formatted once, when the item is built, in NORMAL
        // and DESCRIPTION form.
        layoutSource = date;
        niceDate = StringUtils.getNiceDate( context, date, false, DateFormatType.NORMAL );
        descriptionDate = StringUtils.getNiceDate( context, date, false, DateFormatType.DESCRIPTION );
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.haf_view_stationtable_overview_date;
    }
}
