/*
 * Declares read access to an index, an identifier string and a text string.
 */
package app.talnolor;

public interface Attribute {
    int getIndex();

    String getId();

    String getText();
}
