/*
 * Keeps a single string and renders it wrapped in angle brackets by toString.
 */
package app.talnolor;

public final class BracketedText {
    public final String text;

    public BracketedText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "<" + text + '>';
    }
}
