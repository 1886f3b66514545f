package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.talnolor.Connection;

/**
 * Base for views that draw the products of one connection; subclasses supply the count and the
 * refresh.
 */
public abstract class ProductsView extends View {

    /**
     * Connection the products are shown for
     */
    @Nullable
    public Connection connection = null;
    /**
     * Position of the connection
     */
    public int connectionPosition = -1;

    public ProductsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is ignored and 0 is always passed to View.
        super(context, attrs, 0);
    }

    public void setProgress(int progress, int progressMax) {
        // No-op by default.
    }

    /**
     * Sets the connection to show the products for
     */
    public void setConnection(Connection conn, int position) {
        connection = conn;
        connectionPosition = position;

        // Subclasses rebuild their data in refresh before the redraw, so onDraw sees the new
        // connection.
        refresh();

        invalidate();
    }

    /**
     * Returns how many products should be displayed in this view
     */
    public abstract int getProductCount();

    /**
     * Refresh contents of this view
     */
    public abstract void refresh();

}
