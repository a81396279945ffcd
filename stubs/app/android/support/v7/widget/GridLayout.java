// Stand-in for gridlayout-v7's android.support.v7.widget.GridLayout (no gridlayout-v7 is served):
// a ViewGroup that places its visible children, in order, row by row into cells of a grid,
// each column as wide as its widest child and each row as high as its highest child (children
// keep their margins). As in the real one, with no column count set all children go in one row.
// The layouts set no grid attributes, so only the layout_* attributes are read from XML.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {
    private int columnCount = 0;
    private int rowCount = 0;

    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        requestLayout();
    }

    /** The grid has at least this many rows; empty rows take no height. */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        requestLayout();
    }

    private int columns(int visibleChildren) {
        return columnCount > 0 ? columnCount : Math.max(visibleChildren, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                visible++;
            }
        }
        int columns = columns(visible);
        int rows = Math.max(rowCount, (visible + columns - 1) / columns);
        columnWidths = new int[columns];
        rowHeights = new int[rows];

        int cell = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int column = cell % columns;
            int row = cell / columns;
            columnWidths[column] = Math.max(columnWidths[column], child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            rowHeights[row] = Math.max(rowHeights[row], child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            cell++;
        }

        int width = getPaddingLeft() + getPaddingRight();
        for (int w : columnWidths) {
            width += w;
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int h : rowHeights) {
            height += h;
        }
        setMeasuredDimension(
                resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columnWidths.length;
        int cell = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int column = cell % columns;
            int row = cell / columns;
            if (column == 0 && row > 0) {
                x = getPaddingLeft();
                y += rowHeights[row - 1];
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += columnWidths[column];
            cell++;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
