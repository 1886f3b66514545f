/*
 * Turns a connection's visible sections into a linked sequence of PerlElement rows for a details
 * list, one addSectionItems call per section index. A journey section adds a start stop, a product
 * row and an end stop, plus a change walk when the next section is also a journey. Any other
 * section adds a colored walk row, with a start row on the first section and a final stop on the
 * last. addItem links each row to the one before it, so rows must be added in display order.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.utils.StyledLineResourceProvider;

public final class JourneySectionListAdapter extends SectionAdapter<PerlElement> {

    public final boolean cancelled;
    @NonNull
    public final Context context;
    public final ConnectionTextFormatter formatter;

    public JourneySectionListAdapter(@NonNull Context context, @NonNull Connection connection) {
        super(context, connection);
        this.context = context;

        // Read once in the constructor, so a later change to the connection's problem state does
        // not reach this adapter.
        cancelled = connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;

        formatter = new ConnectionTextFormatter(context);
    }

    /**
     * Links each element to its predecessor before appending it; the first element has nothing to
     * link to.
     */
    public final void addItem(PerlElement element) {
        if (items.size() > 0) {
            element.attachTo((PerlElement) items.get(items.size() - 1));
        }
        items.add(element);
    }

    public final void addSectionItems(int sectionIndex) {
        final StopItem startPointItem;
        final StopItem endPointItem;
        StyledLineResourceProvider lineResourceProvider;
        final boolean transferColored;
        final boolean markFirstStartPoint;
        final boolean markLastEndPoint;

        if (getSection(sectionIndex) instanceof ExtendedJourney) {
            final ConnectionSection section = getSection(sectionIndex);

            if (section == null)
                throw new IllegalStateException("section must not be null");

            lineResourceProvider = StyledLineResourceProvider.forDetails(context, section);

            markFirstStartPoint = sectionIndex == 0 && cancelled;
            startPointItem = new StopItem(section, true, markFirstStartPoint, formatter);
            addItem(startPointItem);

            addItem(new ProductItem((Journey) section, lineResourceProvider));

            markLastEndPoint = sectionIndex == visibleSections.size() - 1 && cancelled;
            endPointItem = new StopItem(section, false, markLastEndPoint, formatter);
            addItem(endPointItem);

            if (getSection(sectionIndex + 1) instanceof ExtendedJourney) {
                lineResourceProvider = StyledLineResourceProvider.forChange(context);
                transferColored = false;

                addItem(new WalkItem(transferColored, lineResourceProvider));
            }
        } else {
            final ConnectionSection section = getSection(sectionIndex);

            lineResourceProvider = StyledLineResourceProvider.forDetails(context, section);

            // The first non-journey section always gets a start row, and the cancelled flag goes
            // into that row.
            markFirstStartPoint = sectionIndex == 0;
            if (markFirstStartPoint)
                addItem(new StartTripItem(section, cancelled, formatter));

            transferColored = true;
            addItem(new WalkItem(transferColored, lineResourceProvider));

            // This reduces to being the last visible section of a cancelled connection; the inner
            // clause repeats the index test.
            markLastEndPoint = sectionIndex == visibleSections.size() - 1
                    && !(sectionIndex != visibleSections.size() - 1 || !cancelled);
            if (sectionIndex == visibleSections.size() - 1)
                addItem(new StopItem(section, false, markLastEndPoint, formatter));
        }
    }
}
