package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.utils.WebContentUtils;

import kotlin.collections.ArraysKt;
import app.talnolor.DataGrid;

/**
 * View to render {@link DataGrid} instances into a view with dynamically populated rows and columns based
 * on the current data in the {@link DataGrid}.
 */
public class DynamicDataGridLayout extends GridLayout {

    public DataGrid dataGrid;

    public DynamicDataGridLayout(Context context) {
        super(context);
    }

    /**
     * Sets the data grid to render in this view. Passing {@code null} will effectively clear the contents of this view.
     *
     * @param dataGrid The data grid to render in this view. May also be {@code null}.
     */
    public void setDataGrid(DataGrid dataGrid) {
        this.dataGrid = dataGrid;

        removeAllViews();
        if (this.dataGrid != null) {
            // The cells array is indexed as cells[column][row]; the first dimension sets the
            // column count.
            setColumnCount(this.dataGrid.getEntries().length);
            // The row count comes from the longest column. For example, columns of 3, 2 and 3
            // rows give 3 rows.
            int rowCount = 0;
            for (String[] column : this.dataGrid.getEntries())
                if (column != null && column.length > rowCount)
                    rowCount = column.length;
            setRowCount(rowCount);
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < this.dataGrid.getEntries().length; j++) {
                    String value = null;
                    // The bounds check skips shorter columns, so missing cells leave gaps instead
                    // of throwing.
                    if (j >= 0 && j < this.dataGrid.getEntries().length && i >= 0 && i < this.dataGrid.getEntries()[j].length)
                        value = this.dataGrid.getEntries()[j][i];
                    if (value != null) {
                        TextView label = new TextView(getContext());
                        label.setGravity(Gravity.TOP | Gravity.LEFT);
                        // 80dp is converted to pixels, for example 80 times a density of 2.0 gives
                        // 160 pixels.
                        label.setMinWidth((int) (80 * getContext().getResources().getDisplayMetrics().density));
                        WebContentUtils.setHtmlText(label, value);
                        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(spec(i), spec(j));
                        gridParams.setGravity(Gravity.FILL);
                        label.setLayoutParams(gridParams);
                        addView(label);
                    }
                }
            }
        }
    }

}
