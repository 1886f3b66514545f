package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Shared accessors of service results that list event locations.
 */
public interface HCIServiceResult_EventSearch {
    /**
     * Implementations seen here start this list empty rather than null.
     */
    List<HCIEventLocation> getEvtLocL();

    @Nullable
    HCICommon getCommon();
}
