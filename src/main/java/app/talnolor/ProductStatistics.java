package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.StyledProductIcon;

/**
 * Punctuality figures of a product as the server reports them: how many trips were counted, how many
 * ran on time and how many were cancelled, the resulting reliability in percent, and the texts and
 * icons for its disruption and real-time states.
 */
public final class ProductStatistics {

    public final int count;
    public final int onTime;
    public final int cancelled;
    /** Percentage of trips on time; 100 when nothing was counted. */
    public final int reliability;
    @Nullable
    public final String himText;
    @Nullable
    public final String realtimeText;
    @Nullable
    public final StyledProductIcon himIcon;
    @Nullable
    public final StyledProductIcon realtimeIcon;
    /** The icon that shows the state of the product: its disruption icon, else its real-time icon. */
    @Nullable
    public final StyledProductIcon statusIcon;

    public ProductStatistics() {
        this(0, 0, 0, 100, null, null, null, null);
    }

    public ProductStatistics(int count, int onTime, int cancelled, int reliability, @Nullable String himText,
                             @Nullable String realtimeText, @Nullable StyledProductIcon himIcon,
                             @Nullable StyledProductIcon realtimeIcon) {
        this.count = count;
        this.onTime = onTime;
        this.cancelled = cancelled;
        this.reliability = reliability;
        this.himText = himText;
        this.realtimeText = realtimeText;
        this.himIcon = himIcon;
        this.realtimeIcon = realtimeIcon;
        this.statusIcon = himIcon != null ? himIcon : realtimeIcon;
    }
}
