package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Shared accessors of service results that list event locations.
 */
@JsonAdapter(app.talnolor.EventSearchResultAdapter.class)
public interface HCIServiceResult_EventSearch {
    /**
     * Implementations seen here start this list empty rather than null.
     */
    List<HCIEventLocation> getEvtLocL();

    @Nullable
    HCICommon getCommon();
}
