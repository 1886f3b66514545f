/*
 * Narrows the list from AttributeSorter.provide to at most its first element, returned in a new
 * list so the superclass list is left unchanged; an empty result gives an empty list.
 */
package app.talnolor;

import java.util.ArrayList;

public final class FirstItemFilter extends AttributeSorter {

    public FirstItemFilter(MessageStyleContainer connectionDetailsLocation) {
        super(connectionDetailsLocation);
    }

    @Override
    public final synchronized ArrayList provide(MessageSource messageSource) {
        ArrayList provide = super.provide(messageSource);
        ArrayList arrayList = new ArrayList();
        if (!provide.isEmpty()) {
            arrayList.add(provide.get(0));
        }
        return arrayList;
    }
}
