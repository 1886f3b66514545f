/*
 * Relative layout that inflates a connection hint layout and fills its date view with a formatted
 * calendar date and its hint view with a string resource; both constructors inflate the same way.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;

import app.talnolor.CalendarDate;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

public class ConnectionHintView extends RelativeLayout {

    public TextView dateText;
    public TextView hintText;


    public ConnectionHintView(Context context) {
        super(context);
        initViews();
    }

    public ConnectionHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Makes the view focusable; the lookups stay null if the layout lacks those ids, which both
     * setters check.
     */
    public void initViews(){
        setFocusable(true);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_hint_connection, this, true);

        dateText = (TextView) findViewById(de.talnolor.common.R.id.text_connection_date);
        hintText = (TextView) findViewById(de.talnolor.common.R.id.text_connection_hint);

    }

    public void setDateText(CalendarDate date) {
        TextView dateText = this.dateText;
        // The date is formatted first, even if no date view exists to take it.
        String text = StringUtils.getNiceDate(getContext(), date, true, DateFormatType.NORMAL);
        if (dateText != null) {
            dateText.setText(text);
        }
    }

    public void setHintText(int hintId) {
        TextView hintText = this.hintText;
        if (hintText != null) {
            hintText.setText(hintId);
        }
    }
}
