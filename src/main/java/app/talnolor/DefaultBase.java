/*
 * Concrete subclass of AbstractBase that adds no members.
 */
package app.talnolor;

public class DefaultBase extends AbstractBase {
}
