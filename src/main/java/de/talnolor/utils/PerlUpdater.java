package de.talnolor.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.perl.PerlView;

import app.talnolor.Connection;
import app.talnolor.StopList;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logic for filling out PerlViews with correct progress values.
 * After initializing with a connection or stop sequence, perls can be added or
 * removed with {@link #addPerl(PerlView)} or
 * {@link #addPerl(PerlView, int, int)}.
 * Use {@link #addOrUpdatePerl(PerlView, int)} for a perl at a given index.
 * Use {@link #setTimer()} to start the timed update.
 *
 */
@MainThread
public class PerlUpdater {

    /**
     * The current progress value applied to all perls.
     */
    public int progress;

    /**
     * All perl views that have been obtained and can be updated at any time.
     */
    public CopyOnWriteArrayList<PerlView> perls = new CopyOnWriteArrayList<>();

    /**
     * True once the progress ranges of the perls have been calculated.
     * Reset whenever the list of perls changes.
     */
    public boolean dirty = false;

    /**
     * The handler used to post the {@link DeferredTask}.
     */
    public Handler handler;

    /**
     * The submodule that calculates progress values for a list of stops.
     */
    public final ProgressProvider progressProvider;

    /**
     * Placeholder view used to fill gaps in the list of perls.
     */
    public PerlView dummyPerl;

    /**
     * Set up a new perlupdate with a empty list of perls.
     */
    public PerlUpdater() {
        // progress ranges still need to be calculated
        dirty = false;

        // handler for posting the timed update on the main thread
        handler = new Handler(Looper.getMainLooper());

        // The server progress flag picks the provider class, while the hide-stops-without-times
        // setting is passed to either one.
        progressProvider = (MainConfig.instance.getBoolean("PERL_USE_SERVER_PROGRESS", false)) ?
                new ProgressProvider(MainConfig.instance.isHideStopsWithNoTimes()) :
                new TimedProgressProvider(MainConfig.instance.isHideStopsWithNoTimes());
    }

    /**
     * Adds a perl to the end of the list without a known stop.
     *
     * @param perl The PerlView
     */
    public void addPerl(@NonNull PerlView perl) {
        // -1 for both the section and the position means the perl has no stop, so it gets no own
        // center progress.
        addPerl(perl, -1, -1);
    }

    /**
     * Inserts a perl after the given perl without a known stop.
     *
     * @param newPerl      The PerlView
     * @param previousPerl The previous perl or null to append at the end
     */
    public void insertPerlAfter(@NonNull PerlView newPerl, @Nullable PerlView previousPerl) {
        insertPerlAfter(newPerl, previousPerl, -1, -1);
    }

    /**
     * Adds a perl to the end of the list, centered on the given stop.
     *
     * @param perl             The PerlView
     * @param sectionIndex     Index of the section in which the perl is located (or -1 if ambiguous)
     * @param secondsFromStart Index of the perl within the section (or -1, if it is after
     *                         the last perl in this section)
     */
    public void addPerl(@NonNull PerlView perl, int sectionIndex, int secondsFromStart) {
        insertPerlAfter(perl, null, sectionIndex, secondsFromStart);
    }

    /**
     * Insert a perl after a known perl, centered on the given stop.
     *
     * @param newPerl          The PerlView
     * @param previousPerl     The previous perl or null to append at the end
     * @param sectionIndex     Index of the section in which the perl is located (or -1 if ambiguous)
     * @param secondsFromStart Index of the perl within the section (or -1, if it is
     *                         after the last perl in this section)
     */
    public void insertPerlAfter(@NonNull PerlView newPerl, @Nullable PerlView previousPerl, int sectionIndex, int secondsFromStart) {
        // center the new perl on its stop
        newPerl.setCenterProgress(progressProvider.getProgressAt(sectionIndex, secondsFromStart));

        // A null or unknown previous perl gives -1 here, so the perl is appended at the end.
        int index = perls.indexOf(previousPerl);
        if (index < 0) {
            index = perls.size();
        } else {
            index++;
        }
        perls.add(index, newPerl);
        // Any change to the list means the ranges must be recalculated by the next update.
        dirty = false;
        newPerl.setProgress(progress);

        // limit the progress range to the own center or to the neighbouring range
        int center = newPerl.centerProgress;
        // A perl without a center takes the max of its left neighbour, or else the min of its
        // right neighbour, until update spreads the ranges.
        if (center >= 0) {
            newPerl.setMinProgress(center);
            newPerl.setMaxProgress(center);
        } else if (index > 0) {
            int neighbor = perls.get(index - 1).maxProgress;
            newPerl.setMinProgress(neighbor);
            newPerl.setMaxProgress(neighbor);
        } else if (index < perls.size() - 1) {
            int neighbor = perls.get(index + 1).minProgress;
            newPerl.setMinProgress(neighbor);
            newPerl.setMaxProgress(neighbor);
        }
    }

    /**
     * Delete the given perl from the list
     *
     * @param perl The PerlView instance to remove
     */
    public void deletePerl(@NonNull PerlView perl) {
        if (perls.remove(perl)) {
            dirty = false;
        }
    }

    /**
     * Change or add a perl at the specified position.
     *
     * @param perl  The PerlView
     * @param index The index
     */
    public void addOrUpdatePerl(PerlView perl, int index) {
        // Without a dummy set, one is made here, so no slot is ever filled with null.
        if (dummyPerl == null) {
            dummyPerl = new PerlView(perl.getContext());
        }

        // The perl's old slot is filled with the dummy so indices of the other perls do not shift.
        if (perls.contains(perl)) {
            perls.set(perls.indexOf(perl), dummyPerl);
        }

        // Gaps up to the index are filled with the dummy so the perl lands exactly at that index.
        if (index >= perls.size()) {
            for (int i = perls.size(); i < index; i++) {
                perls.add(dummyPerl);
            }
            // The perl is appended with section 0 and the index as its position within that
            // section.
            addPerl(perl, 0, index);
        } else {
            // center the perl on its stop
            perl.setCenterProgress(progressProvider.getProgressAt(0, index));

            // replace the perl at the given index
            perls.set(index, perl);
            dirty = false;
        }
    }

    /**
     * Recalculates the progress ranges of the perls if needed and applies the current
     * progress to all of them.
     */
    public void update() {
        // Range recalculation runs only after the list has changed; the progress is applied on
        // every call.
        if (!dirty) {
            int lastRelevant = - 1, firstRelevant = - 1;

            // Each pass pairs two consecutive perls that have a center and spreads the range
            // between them over the perls in between.
            for (int index = 0; ; ) {
                // skip all perls without a center progress
                while (index < perls.size() && perls.get(index).centerProgress < 0) {
                    index++;
                }

                // find the next perl with a center progress
                int first = index++;
                while (index < perls.size() && perls.get(index).centerProgress < 0) {
                    index++;
                }

                // when the end is reached, fill the ranges before the first and after the last perl with a center progress
                if (index >= perls.size()) {
                    if (firstRelevant < 0 && first < perls.size()) {
                        firstRelevant = first;
                        lastRelevant = first;
                    }
                    if (firstRelevant >= 0) {
                        int progress = perls.get(firstRelevant).centerProgress;
                        // Perls before the first centered one are pinned to its center; the
                        // centered perl keeps its own max.
                        for (int i = 0; i <= firstRelevant; i++) {
                            perls.get(i).setMinProgress(progress);
                        }
                        for (int i = 0; i < firstRelevant; i++) {
                            perls.get(i).setMaxProgress(progress);
                        }
                    }
                    if (lastRelevant >= 0) {
                        int progress = perls.get(lastRelevant).centerProgress;
                        for (int i = lastRelevant; i < perls.size(); i++) {
                            perls.get(i).setMaxProgress(progress);
                        }
                        for (int i = lastRelevant + 1; i < perls.size(); i++) {
                            perls.get(i).setMinProgress(progress);
                        }
                    }

                    // mark the ranges as calculated
                    dirty = true;
                    break;
                }

                // Set each pass, so it ends as the last perl with a center.
                lastRelevant = index;
                if (firstRelevant < 0) {
                    firstRelevant = first;
                }

                // split the range between the two perls evenly among the perls in between
                int base = perls.get(first).centerProgress;
                int range = perls.get(index).centerProgress - base;
                int steps = (index - first) * 2;
                for (int i = first, difference = 0; i <= index; i++) {
                    if (i > first) {
                        perls.get(i).setMinProgress(difference);
                    }
                    if (i < index) {
                        // Boundaries fall halfway between neighbours. Example: centers 0 and 20000
                        // with one perl between give steps 4 and boundaries 5000 and 15000.
                        difference = base + range * ((i - first) * 2 + 1) / steps;
                        perls.get(i).setMaxProgress(difference);
                    }
                }
            }
        }

        // The provider is advanced first so the read progress is the current one.
        progressProvider.update();

        progress = progressProvider.getProgress();

        for (int i = 0; i < perls.size(); i++) {
            perls.get(i).setProgress(progress);
        }
    }

    /**
     * Deletes all perls stored in the PerlUpdater.
     */
    public void clear() {
        perls.clear();
        dirty = false;
    }

    /**
     * Sets up the progress provider to update the perls for the stops of the given connection.
     *
     * @param connection A connection containing the stop sequence of which the ordered stops
     *                   should be moved over time.
     */
    public void setConnection(Connection connection) {
        progressProvider.clear();
        progressProvider.addConnection(connection);
        // The provider's stops change, so the perls computed for the old stops are dropped.
        clear();
    }

    /**
     * Sets up the progress provider to update the perls for the given stop sequence.
     *
     * @param stopList A sequence of stops in chronological order.
     */
    public void setStopSequence(StopList stopList) {
        progressProvider.clear();
        progressProvider.addSection(stopList);
        clear();
    }

    // Optional functions of the updater

    /**
     * Set the PerlView used as a dummy.
     *
     * @param dummy a PerlView that is used to fill gaps in the list of perls.
     */
    public void setDummyPerl(final PerlView dummy) {
        dummyPerl = dummy;
    }

    /**
     * Resets the progress of all perls to zero.
     */
    public void disableRecoloring() {
        progress = 0;
        for(int index = 0; index < perls.size(); index++) {
            perls.get(index).setProgress(progress);
        }
    }

    /**
     * Posts the update task to the main thread.
     */
    public void setTimer() {
        // The update task is posted once; the delay argument is passed to the task.
        handler.post(new DeferredTask(this, 1));
    }

    /**
     * Stops the timed update by removing all pending callbacks.
     */
    public void unsetTimer() {
        // Removes every callback and message on this handler, not only the update task.
        handler.removeCallbacksAndMessages(null); // stop timer
    }
}
