package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.Journey;

import java.util.List;

/**
 * A journey that runs at a frequency (HCI freq): every minC to maxC minutes, with the further
 * journeys of the series when the server lists them.
 */
public final class JourneyFrequency implements Frequency {

    private final int minCycle;
    private final int maxCycle;
    @Nullable
    private final List<Journey> journeys;

    public JourneyFrequency(int minCycle, int maxCycle, @Nullable List<Journey> journeys) {
        this.minCycle = minCycle;
        this.maxCycle = maxCycle;
        this.journeys = journeys;
    }

    /**
     * @return the shortest interval in minutes between two journeys of the series (minC)
     */
    @Override
    public int getCount() {
        return minCycle;
    }

    /**
     * @return the further journeys of the series, or null when the server lists none
     */
    @Nullable
    @Override
    public List<Journey> getJourneys() {
        return journeys;
    }

    /**
     * @return the longest interval in minutes between two journeys of the series (maxC)
     */
    @Override
    public int getPageCount() {
        return maxCycle;
    }
}
