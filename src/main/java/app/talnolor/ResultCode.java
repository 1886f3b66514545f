/*
 * Three result codes with the numeric values 0 to 2, plus a reverse lookup by value.
 */
package app.talnolor;

import android.util.SparseArray;

/**
 * Represents a result code with its numeric value
 */
public enum ResultCode {

    SUCCESS(0),
    FAIL(1),
    NOT_NEEDED(2);

    public final int code;
    public static SparseArray<ResultCode> BY_CODE = new SparseArray<>();

    static {
        for (ResultCode rc : ResultCode.values()) {
            BY_CODE.put(rc.code, rc);
        }
    }

    ResultCode(int code) {
        this.code = code;
    }
}
