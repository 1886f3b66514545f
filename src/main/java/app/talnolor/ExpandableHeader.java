package app.talnolor;

/**
 * A header that collapses and expands its content by an offset between {@link #getMinOffset()}
 * (collapsed) and {@link #getMaxOffset()} (expanded), driven by {@link de.talnolor.ui.utils.ExpandBehaviour}.
 */
public interface ExpandableHeader {
    int getMinOffset();

    int getMaxOffset();

    int getCurrentOffset();

    void onScroll(int offset);

    void collapse();

    void expand();
}
