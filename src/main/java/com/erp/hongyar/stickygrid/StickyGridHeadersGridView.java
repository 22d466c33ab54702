/*
 * Extends GridView so that a StickyGridHeadersSimpleAdapter is wrapped in HeadersAdapterWrapper,
 * which expands it into cells. Each run of equal header ids gets a header cell and fillers to the
 * row end, then its items, then fillers to finish their last row. The wrapper keeps an int map
 * from grid position to delegate position or a negative code, and rebuilds it when the delegate's
 * data or the column count changes. HeaderCell takes one cell but measures its header across the
 * whole row, relying on unclipped children. FillerCell copies the height of the cell before it so
 * the row stays level.
 */
package com.erp.hongyar.stickygrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组网格（相册页面用）。
 * 适配器实现 StickyGridHeadersSimpleAdapter 时，每组前插入占满一整行的组标题，组内条目从新行开始；
 * 其他 ListAdapter 按普通 GridView 显示。
 * getView 收到的位置始终是原适配器的位置；标题行和补位格子不可点击。
 */
public class StickyGridHeadersGridView extends GridView {

    private HeadersAdapterWrapper mWrapper;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        init();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A header sits in the first cell of its row but is drawn across the whole row.
        setClipChildren(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper is unregistered first; otherwise it would keep rebuilding on its
        // delegate's changes.
        if (mWrapper != null) {
            mWrapper.release();
            mWrapper = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mWrapper = new HeadersAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter,
                    Math.max(1, getNumColumns()));
            super.setAdapter(mWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once GridView has measured (auto_fit); rows are rebuilt
        // when it changes.
        if (mWrapper != null && getNumColumns() > 0 && mWrapper.numColumns != getNumColumns()) {
            mWrapper.setNumColumns(getNumColumns());
            // The wrapper's cell count has just changed, so the grid is measured again against the
            // new layout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Width of a full row: the laid-out width when known, else the measured width, minus
     * horizontal padding.
     */
    private int rowWidth() {
        return getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Lays the wrapped adapter out as: for each group a header cell plus empty cells up to the
     * end of the row, then the group's items, then empty cells up to the end of their last row.
     */
    private class HeadersAdapterWrapper extends BaseAdapter {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FILLER = 1;
        private static final int TYPE_OFFSET = 2;

        private final StickyGridHeadersSimpleAdapter delegate;
        /**
         * Column count the current map was built for; onMeasure compares it with the grid's.
         */
        private int numColumns;
        // For each grid position: >= 0 an item of the delegate, or a negative code.
        private int[] map = new int[0];
        // For each grid position holding a header: the first delegate position of its group.
        private int[] headerFor = new int[0];

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // The map is rebuilt before the grid is notified, so getCount and getView already
                // see the new layout.
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        HeadersAdapterWrapper(StickyGridHeadersSimpleAdapter delegate, int numColumns) {
            this.delegate = delegate;
            this.numColumns = numColumns;
            delegate.registerDataSetObserver(observer);
            rebuild();
        }

        /**
         * After this the wrapper no longer follows the delegate's changes.
         */
        void release() {
            delegate.unregisterDataSetObserver(observer);
        }

        void setNumColumns(int n) {
            numColumns = Math.max(1, n);
            rebuild();
            notifyDataSetChanged();
        }

        private static final int HEADER = -1;
        private static final int FILLER = -2;

        private void rebuild() {
            List<Integer> m = new ArrayList<Integer>();
            List<Integer> h = new ArrayList<Integer>();
            int count = delegate.getCount();
            int i = 0;
            while (i < count) {
                // A group is a run of adjacent positions with this id; if the same id appears
                // again later, it starts a new group with its own header.
                long id = delegate.getHeaderId(i);
                m.add(HEADER);
                // headerFor keeps the group's first position, which is what getHeaderView is
                // called with.
                h.add(i);
                for (int c = 1; c < numColumns; c++) {
                    m.add(FILLER);
                    h.add(-1);
                }
                // inRow counts the items in the current row modulo numColumns, so it is 0 exactly
                // when the last row is full.
                int inRow = 0;
                while (i < count && delegate.getHeaderId(i) == id) {
                    m.add(i);
                    h.add(-1);
                    i++;
                    inRow = (inRow + 1) % numColumns;
                }
                // Example with 3 columns and a 4-item group: header, 2 fillers, items 0-3, then 2
                // fillers, which makes 9 cells in 3 rows.
                while (inRow != 0 && inRow < numColumns) {
                    m.add(FILLER);
                    h.add(-1);
                    inRow = (inRow + 1) % numColumns;
                }
            }
            map = new int[m.size()];
            headerFor = new int[m.size()];
            for (int k = 0; k < map.length; k++) {
                map[k] = m.get(k);
                headerFor[k] = h.get(k);
            }
        }

        @Override
        public int getCount() {
            return map.length;
        }

        @Override
        public Object getItem(int position) {
            int p = map[position];
            // Header and filler cells report no item and the id -1.
            return p >= 0 ? delegate.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = map[position];
            return p >= 0 ? delegate.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false so the grid consults isEnabled for each position; headers and fillers
            // then never accept clicks.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = map[position];
            return p >= 0 && delegate.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            // Two types are reserved ahead of the delegate's, which shift up by TYPE_OFFSET;
            // example: delegate types 0 and 1 become 2 and 3.
            return delegate.getViewTypeCount() + TYPE_OFFSET;
        }

        @Override
        public int getItemViewType(int position) {
            int p = map[position];
            if (p == HEADER) {
                return TYPE_HEADER;
            }
            if (p == FILLER) {
                return TYPE_FILLER;
            }
            int type = delegate.getItemViewType(p);
            // Negative types such as ITEM_VIEW_TYPE_IGNORE pass through unchanged, so the grid
            // still skips recycling those views.
            return type < 0 ? type : type + TYPE_OFFSET;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = map[position];
            if (p == HEADER) {
                HeaderCell cell = convertView instanceof HeaderCell
                        ? (HeaderCell) convertView : new HeaderCell(getContext());
                // The recycled cell's current child is offered to the delegate as its convertView.
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View header = delegate.getHeaderView(headerFor[position], old, cell);
                if (header != old) {
                    cell.removeAllViews();
                    if (header != null) {
                        // A view that still has a parent is detached first, because addView throws
                        // for it.
                        if (header.getParent() instanceof ViewGroup) {
                            ((ViewGroup) header.getParent()).removeView(header);
                        }
                        cell.addView(header);
                    }
                }
                return cell;
            }
            if (p == FILLER) {
                FillerCell filler = convertView instanceof FillerCell
                        ? (FillerCell) convertView : new FillerCell(getContext());
                return filler;
            }
            return delegate.getView(p, convertView, parent);
        }
    }

    /**
     * Holds a group header. It takes one cell in the grid but measures and lays its header out
     * across the whole row.
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View header = getChildCount() > 0 ? getChildAt(0) : null;
            int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (header == null) {
                setMeasuredDimension(cellWidth, 0);
                return;
            }
            // The header is at least as wide as the row; example: a 100px cell in a 400px row
            // measures the header at 400px.
            int width = Math.max(rowWidth(), cellWidth);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A positive layout height is kept exactly; otherwise the header picks its own height.
            int hSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            // The cell reports only its own width, so the columns stay as they are while the
            // header's height sets the row height.
            setMeasuredDimension(cellWidth, header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (getChildCount() > 0) {
                View header = getChildAt(0);
                // The header is laid out at its full measured width and spills past the cell,
                // which shows only because clipping is off.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            }
        }
    }

    /**
     * An empty cell that completes a row. It takes the height of the cell before it in the row,
     * because GridView starts the next row below the last cell of this one.
     */
    private class FillerCell extends View {

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            // indexOfChild and getChildAt resolve to the enclosing grid here, because View has no
            // such methods.
            int index = indexOfChild(this);
            // Not yet a child (-1) or the first child (0): the height stays 0.
            if (index > 0) {
                View before = getChildAt(index - 1);
                if (before != null) {
                    height = before.getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
