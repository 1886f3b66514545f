package app.talnolor;

import kotlin.jvm.functions.Function1;

/**
 * Whether the departure board's query is for a set time rather than now (no time: now, as
 * REQUEST_NOW_SETS_NOW_MODE has it) (SearchLiveDataHolder.isEmpty): the now button, which resets
 * the time, shows only then.
 */
public final class EmptyCheckMapper implements Function1<StationBoardQuery, Boolean> {
    public final int kind;

    public EmptyCheckMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke(StationBoardQuery request) {
        return request != null && request.requestTime != null;
    }
}
