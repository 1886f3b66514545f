package app.talnolor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.talnolor.common.R;
import de.talnolor.utils.StringUtils;

/**
 * One page per day for the horizontal date picker. Without limits the pages are counted from
 * centerDate, which sits at centerIndex; with a past or future limit (in days, -1 for none) they
 * are counted from referenceDate, so the first page is referenceDate minus maxPastOffset days.
 * Each page shows its date and carries it as tag R.id.tag_date for the click listener.
 */
public final class DatePagerAdapter extends PagerAdapter {
    /** Days shown on either side when a direction has no limit. */
    private static final int UNLIMITED_DAYS = 365;

    public final Context context;
    public final View.OnClickListener dateClickListener;
    public final int maxPastOffset;
    public final int maxFutureOffset;
    public final int centerIndex;
    public final CalendarDate referenceDate;
    public CalendarDate centerDate;

    public DatePagerAdapter(Context context, CalendarDate selectedDate, CalendarDate referenceDate,
                            View.OnClickListener dateClickListener, int maxPastOffset, int maxFutureOffset) {
        this.context = context;
        this.centerDate = new CalendarDate(selectedDate);
        this.referenceDate = new CalendarDate(referenceDate);
        this.dateClickListener = dateClickListener;
        this.maxPastOffset = maxPastOffset;
        this.maxFutureOffset = maxFutureOffset;
        this.centerIndex = maxPastOffset == -1 ? UNLIMITED_DAYS : maxPastOffset;
    }

    private CalendarDate getAnchor() {
        return maxPastOffset == -1 && maxFutureOffset == -1 ? centerDate : referenceDate;
    }

    /**
     * Returns a new date for the page, at the time of day of the anchor date.
     */
    public CalendarDate getDateAt(int position) {
        CalendarDate date = new CalendarDate(getAnchor());
        date.addDays(position - centerIndex);
        return date;
    }

    public CalendarDate getDate(int position) {
        return getDateAt(position);
    }

    @Override
    public int getCount() {
        return centerIndex + 1 + (maxFutureOffset == -1 ? UNLIMITED_DAYS : maxFutureOffset);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CalendarDate date = getDateAt(position);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(StringUtils.getNiceDate(context, date));
        view.setTag(R.id.tag_date, date);
        view.setOnClickListener(dateClickListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * After centerDate changed every page shows another day, so all pages are rebuilt.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
