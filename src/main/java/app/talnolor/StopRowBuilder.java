package app.talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.CollectionsUtilsKt;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * Builds the parts of a row for a {@link Stop}.
 */
public final class StopRowBuilder {

    /**
     * Context and stop are fixed per row; everything else can be changed after construction.
     */
    @NonNull
    public final Context context;
    @NonNull
    public final Stop stop;

    public boolean hasLine;
    public boolean isHighlighted;
    public boolean upperLineSolid;
    public boolean lowerLineSolid;
    public boolean smartTitle;

    @Nullable
    public RealtimeFormatter formatter;
    public StyledLineResourceProvider lineProvider;
    public MessageSourceAdapter<? extends MessageSource> dataSource;
    public CustomListView.OnItemClickListener clickListener;
    public ResultItemBuilder<? extends MessageSource> dataObserver;

    /**
     * holds the {@link CharSequence} for this item
     */
    public final SparseArray<CharSequence> textCache = new SparseArray<>();
    public SpannableStringBuilder cachedTitle;
    public String cachedName;
    public String cachedSubtitle;
    public String arrPlatform;
    public String depPlatform;
    public SpannableStringBuilder contentDescription;

    /**
     * Creates a new {@link StopRowBuilder} instance for the given {@link Stop}.
     *
     * @param context       the current {@link Context}
     * @param stop          the stop for this row
     * @param lineResources the holder of line resources for this item
     * @param upperLine     true, if the upper line has to be painted
     * @param lowerLine     true, if the lower line has to be painted
     * @param hasLine       true, if both lines have to be painted
     * @param formatter     the realtime formatter
     */
    public StopRowBuilder(@NonNull final Context context, @NonNull final Stop stop, @NonNull final StyledLineResourceProvider lineResources, final boolean upperLine, final boolean lowerLine, final boolean hasLine, final boolean isHighlight, @Nullable final MessageSourceAdapter<? extends MessageSource> dataSource, @Nullable final CustomListView.OnItemClickListener clickListener, @Nullable final ResultItemBuilder<? extends MessageSource> dataObserver, @Nullable RealtimeFormatter formatter) {
        // The short constructor leaves lineProvider, the listeners and all flags at their
        // defaults: null or false.
        this(context, stop, formatter);
        this.lineProvider = lineResources;
        upperLineSolid = upperLine;
        lowerLineSolid = lowerLine;
        this.hasLine = hasLine;
        isHighlighted = isHighlight;
        this.dataSource = dataSource;
        this.clickListener = clickListener;
        this.dataObserver = dataObserver;
    }

    public StopRowBuilder(@NonNull final Context context, @NonNull final Stop stop, @Nullable RealtimeFormatter formatter) {
        this.context = context;
        this.stop = stop;
        this.formatter = formatter;
    }

    /**
     * Apply the line resources to the given {@link PerlView} component.
     *
     * @param perlView the component to apply the resources to
     */
    public void applyLineStyle(
            @NonNull final PerlView perlView
    ) {
        // With no provider, the view keeps its current colour and style and only the upper and
        // lower lines get set.
        if (lineProvider != null) {
            perlView.setColor(lineProvider.getLineBackgroundColor());
            perlView.setLineStyle(lineProvider.getLineStyle());
        }
        // hasLine forces both segments to be solid, whatever the individual flags say.
        perlView.setUpperLineStyle(hasLine || upperLineSolid ? TalnolorDataTypes.LineStyle.SOLID : TalnolorDataTypes.LineStyle.NONE);
        perlView.setLowerLineStyle(hasLine || lowerLineSolid ? TalnolorDataTypes.LineStyle.SOLID : TalnolorDataTypes.LineStyle.NONE);
    }

    /**
     * Returns the name of the {@link Stop}, either the regular one or the smart location title.
     *
     * @return the name of the stop as {@link SpannableStringBuilder}
     */
    @NonNull
    public SpannableStringBuilder buildTitle() {
        // When smartTitle is set, the smart title is used in place of the location name.
        if (smartTitle) {
            return new SpannableStringBuilder(SmartLocationKt.asSmart(stop.getLocation()).getTitle());
        }
        return new SpannableStringBuilder(stop.getLocation().getName());
    }

    /**
     * Returns the cached realtime text for the given flags, creating it if needed
     *
     * @return the {@link CharSequence} of this item
     */
    @NonNull
    public CharSequence getRealtimeText(final boolean needsDelay, final boolean error) {
        // The realtime text needs a formatter; rows built without one must not call this.
        if (formatter == null) {
            throw new IllegalStateException("RealtimeFromatter is null");
        }
        // Each flag pair gets its own key: delay with error is 2, delay only is 3, error only is
        // 1, neither is 4. Each combination is built once and then cached.
        final int key = needsDelay ? error ? 2 : 3 : error ? 1 : 4;
        // "" is the fallback value used if building the text fails.
        return CollectionsUtilsKt.<CharSequence>getOrPutCatching(textCache, key, "", new RealtimeTextProvider(this, needsDelay, error));
    }

}
