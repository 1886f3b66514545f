package app.talnolor;

import kotlin.jvm.functions.Function1;

/**
 * The station input's content description of the departure board's request
 * (SearchLiveDataHolder.details): the input's hint with the chosen station.
 */
public final class DetailsMapper implements Function1<StationBoardQuery, String> {
    public final int kind;
    public final SearchLiveDataHolder holder;
    public final ResultFormatter formatter;

    public DetailsMapper(int kind, SearchLiveDataHolder holder, ResultFormatter formatter) {
        this.kind = kind;
        this.holder = holder;
        this.formatter = formatter;
    }

    @Override
    public String invoke(StationBoardQuery request) {
        return request == null ? null : formatter.describeStation(request);
    }
}
