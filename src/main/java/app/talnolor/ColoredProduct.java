package app.talnolor;

/**
 * Something drawn in the colours of a product line: text (foreground), fill (background) and
 * border colour, as ARGB values (0 = not set).
 */
public interface ColoredProduct {

    int getForegroundColor();

    int getBackgroundColor();

    int getBorderColor();
}
