package app.talnolor;

import kotlin.jvm.functions.Function1;

/**
 * The station input's text of the departure board's request (SearchLiveDataHolder.subtitle): the
 * query's station name, empty while none is chosen.
 */
public final class SubtitleMapper implements Function1<StationBoardQuery, String> {
    public final SearchLiveDataHolder holder;
    public final int kind;

    public SubtitleMapper(SearchLiveDataHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public String invoke(StationBoardQuery request) {
        return request == null || request.startLocation == null ? null : request.startLocation.getName();
    }
}
