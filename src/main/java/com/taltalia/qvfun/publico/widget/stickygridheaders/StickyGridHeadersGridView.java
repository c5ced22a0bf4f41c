package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A grid whose sections each begin on a new row under a header row. Its adapter lays the header
 * and filler cells out (HeadersAdapter); item clicks reach the listener with the position of the
 * item among the items, and a header or filler cell is not clicked.
 */
public class StickyGridHeadersGridView extends GridView {

    public interface HeadersAdapter {
        /** The item at this cell of the grid, or a negative number for a header or filler cell. */
        int getItemPosition(int gridPosition);
    }

    private int numColumns = 1;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** The columns asked for, also before the grid is laid out (its adapter lays the rows out). */
    @Override
    public int getNumColumns() {
        return numColumns;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (getAdapter() instanceof HeadersAdapter) {
            position = ((HeadersAdapter) getAdapter()).getItemPosition(position);
            if (position < 0) {
                return false;
            }
        }
        return super.performItemClick(view, position, id);
    }
}
