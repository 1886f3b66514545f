/*
 * Reads and writes values declared as plain Object. The static factory b supplies an instance only
 * when the requested type's a_3 is Object.class. Reading switches on the stream's current token
 * and recurses for the list and map cases. Writing delegates to the adapter found for the value's
 * runtime class.
 */
package app.talnolor;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapt an object typed value. Use the value type's adapter for writing, and a best guess
 * for reading: strings, numbers, booleans, lists and maps.
 */
public final class ObjectTypeAdapter extends j03<Object> {

    /** Maps the token ordinal to the handled case */
    public static int[] c;

    public static final k03 b = new k03() {
        @SuppressWarnings("unchecked")
        @Override public <T> j03<T> a(wg0 gson, u03<T> type) {
            if (type.a_3 == Object.class) {
                return (j03<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final wg0 a;

    public ObjectTypeAdapter(wg0 gson) {
        this.a = gson;
    }

    @SuppressWarnings("unchecked")
    @Override public Object a(bz0 in) throws xc1 {
        int jsonToken = in.A();
        // c is filled on first use with the table 1 to 10, so zero-based index 0 selects case 1,
        // index 2 selects case 3 and index 5 selects case 6, while indexes 1, 3, 4 and 9 reach the
        // default and throw.
        int[] tokenMap = c;
        if (tokenMap == null) {
            x4._values();
            tokenMap = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            c = tokenMap;
        }
        switch (tokenMap[StringBuilderFactory.zeroBasedIndex(jsonToken)]) {
            case 1:
                ArrayList<Object> list = new ArrayList<Object>();
                in.a();
                while (in.m()) {
                    list.add(a(in));
                }
                in.f();
                return list;

            case 3:
                g51 map = new g51<>();
                in.b();
                while (in.m()) {
                    map.put(in.u(), a(in));
                }
                in.g();
                return map;

            case 6:
                return in.y();

            case 7:
                return in.r();

            case 8:
                return in.q();

            case 9:
                in.w();
                return null;

            default:
                throw new IllegalStateException();
        }
    }

    @SuppressWarnings("unchecked")
    @Override public void b(vz0 out, Object value) throws IOException {
        if (value == null) {
            out.m();
            return;
        }

        j03 typeAdapter = a.h(new u03<>(value.getClass()));
        // If the lookup for the runtime class returns this adapter type, the value is written
        // through out.d() then out.g(), instead of calling b again on the same value without end.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.d();
            out.g();
        } else {
            typeAdapter.b(out, value);
        }
    }
}
