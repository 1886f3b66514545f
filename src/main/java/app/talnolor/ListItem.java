package app.talnolor;

import androidx.annotation.LayoutRes;

/**
 * A row of a result list (station board, journey details ...): the layout it is shown with.
 */
public interface ListItem {

    @LayoutRes
    int getLayoutId();
}
