/*
 * Supplies a set of strings through a single getter.
 */
package app.talnolor;

import java.util.Set;

public interface StringSetProvider {
    Set<String> getStrings();
}
