package app.talnolor;

import kotlin.jvm.functions.Function1;

/**
 * Whether the departure board's query has options (SearchLiveDataHolder): kind 0 as the options
 * description shows them (the product selection counted as MainConfig says), kind 1 only options
 * that narrow the board (the options button's marker).
 */
public final class OptionsCheckMapper implements Function1<StationBoardQuery, Boolean> {
    public final ResultFormatter formatter;
    public final int kind;

    public OptionsCheckMapper(ResultFormatter formatter, int kind) {
        this.formatter = formatter;
        this.kind = kind;
    }

    @Override
    public Boolean invoke(StationBoardQuery request) {
        return request != null && formatter.hasOptions(request, kind == 0);
    }
}
