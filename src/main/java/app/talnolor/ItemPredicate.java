/*
 * Tests whether something matches a given query.
 */
package app.talnolor;

public interface ItemPredicate {
    boolean matches(Query query);
}
