/*
 * Edits and orders the home-screen functions. SFUtils supplies the full function list (group
 * titles and cells) and the saved selection. buildRows flattens both into one row list: a header,
 * the selected items (flagged mine), then every group with each cell marked as selected or not.
 * Clicks toggle an item in selectList, save it and rebuild every row. Drags inside the mine
 * section swap the entries in both selectList and the row list directly, and the order is saved
 * when the gesture ends.
 */
package com.erp.hongyar.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.ItemTouchHelperAdapter;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.recycler.SFUtils;
import com.erp.hongyar.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 全部应用 (首页"更多"): 按分组显示全部功能, 点击添加/移除首页应用, 长按拖动调整首页应用的顺序。
 * 每次改动都经 SFUtils 保存, 返回首页时 FragmentHome.onResume 重新读取。
 */
public class RecyclerFunActivity extends BaseActivity {

    /**
     * Number of grid columns. A title row takes all of them, and a function cell takes one.
     */
    private static final int SPAN = 4;

    protected TextView home_news_title;
    protected TextView recycler_fun_empty;
    protected RecyclerView recycler_fun_list;

    private SFUtils sfUtils;
    /**
     * allList comes straight from SFUtils and is only read, apart from the select flags set in
     * buildRows. selectList is the list that gets edited and saved.
     */
    private List<Items> allList = new ArrayList<Items>();
    private List<Items> selectList = new ArrayList<Items>();
    private FunAdapter funAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_fun);
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
        recycler_fun_empty = (TextView) findViewById(R.id.recycler_fun_empty);
        recycler_fun_list = (RecyclerView) findViewById(R.id.recycler_fun_list);
        afterViews();
    }

    public void afterViews() {
        home_news_title.setText(R.string.fun_title);
        sfUtils = new SFUtils(this);
        // Both lists are read once here. Later changes to selectList are saved back through
        // save().
        allList = sfUtils.getAllFunctionItem();
        selectList = sfUtils.getSelectFunctionItem();

        funAdapter = new FunAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, SPAN);
        // Title rows span all four columns, so each group starts on its own line, with four cells
        // per line below it.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return funAdapter.getItemViewType(position) == FunAdapter.TYPE_TITLE ? SPAN : 1;
            }
        });
        recycler_fun_list.setLayoutManager(manager);
        recycler_fun_list.setAdapter(funAdapter);
        // Drag handling goes through DragCallback, which only allows moves within the mine rows.
        new ItemTouchHelper(new DragCallback(funAdapter)).attachToRecyclerView(recycler_fun_list);
        refresh();
    }

    /** 根据当前选择重建列表 */
    private void refresh() {
        funAdapter.setRows(buildRows());
        // The empty text depends only on allList. An empty selection still shows the header and
        // the full list.
        recycler_fun_empty.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: selectList [A, B] and allList [T1, A, C] give the rows [header, A(mine), B(mine),
     * T1, A(selected), C]. The positions of the mine rows are therefore 1 to selectList.size(),
     * which onItemMove relies on.
     */
    private List<Row> buildRows() {
        List<Row> rows = new ArrayList<Row>();
        Set<String> selected = new HashSet<String>();
        // The header row is created with mine=false, so DragCallback never lets it move or be a
        // drop target.
        rows.add(new Row(new Items(getString(R.string.fun_mine), true, selectList.size()), false));
        for (Items item : selectList) {
            selected.add(SFUtils.key(item));
            rows.add(new Row(item, true));
        }
        for (Items item : allList) {
            if (!item.isTitle()) {
                // The select flag is written onto the shared allList objects and recomputed on
                // every rebuild. Title rows are left alone.
                item.setSelect(selected.contains(SFUtils.key(item)));
            }
            rows.add(new Row(item, false));
        }
        return rows;
    }

    /** 点击功能: 首页应用中的移除, 全部应用中的添加或移除 */
    void onFunctionClicked(Row row) {
        // The match is by SFUtils.key, not by object identity, so a cell from the lower section
        // finds its copy in selectList.
        String key = SFUtils.key(row.item);
        int index = -1;
        for (int i = 0; i < selectList.size(); i++) {
            // If the clicked key is judged empty by StringUtils.isEmpty, the loop looks for an
            // entry whose key is null. Otherwise it compares the keys with equals.
            if (StringUtils.isEmpty(key) ? SFUtils.key(selectList.get(i)) == null : key.equals(SFUtils.key(selectList.get(i)))) {
                index = i;
                break;
            }
        }
        // This is a toggle: a match is removed, and anything else is appended to the end of the
        // home list.
        if (index >= 0) {
            selectList.remove(index);
        } else {
            selectList.add(row.item);
        }
        save();
        // The rows are rebuilt from scratch, so any position taken before the click is stale
        // afterwards.
        refresh();
    }

    private void save() {
        sfUtils.saveSelectFunctionItem(selectList);
    }

    /** 列表的一行: 分组标题或功能 */
    static class Row {
        final Items item;
        /** 是否在上方"首页应用"区 */
        final boolean mine;

        Row(Items item, boolean mine) {
            this.item = item;
            this.mine = mine;
        }
    }

    class FunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

        /**
         * The view type is chosen only from item.isTitle(). The mine flag affects how a cell is
         * drawn, not its layout.
         */
        static final int TYPE_TITLE = 0;
        static final int TYPE_CELL = 1;

        private Context context;
        private List<Row> rows = new ArrayList<Row>();

        FunAdapter(Context context) {
            this.context = context;
        }

        /**
         * The list is replaced by reference, and the whole set is redrawn.
         */
        void setRows(List<Row> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        /**
         * Returns null outside the list, including the -1 that RecyclerView reports for a holder
         * with no position. Callers check for null instead of catching exceptions.
         */
        Row getRow(int position) {
            return position >= 0 && position < rows.size() ? rows.get(position) : null;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).item.isTitle() ? TYPE_TITLE : TYPE_CELL;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == TYPE_TITLE) {
                return new TitleHolder(inflater.inflate(R.layout.recycler_fun_title, parent, false));
            }
            return new CellHolder(inflater.inflate(R.layout.recycler_fun_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).recycler_fun_title_text.setText(row.item.getGridTitle());
                return;
            }
            CellHolder cell = (CellHolder) holder;
            cell.recycler_fun_item_text.setText(row.item.getGridTitle());
            // Items without an icon URL clear any pending Glide load on this recycled view before
            // showing the default icon, so an older image cannot land on it later.
            if (StringUtils.isBlank(row.item.getIconImage())) {
                Glide.with(context).clear(cell.recycler_fun_item_pic);
                cell.recycler_fun_item_pic.setImageResource(R.drawable.func_default);
            } else {
                Glide.with(context).load(row.item.getIconImage())
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.func_default))
                        .error(ContextCompat.getDrawable(context, R.drawable.func_default))
                        .into(cell.recycler_fun_item_pic);
            }
            // A cell shows "－" (remove) if it is in the mine section or already selected in the
            // full list, and "＋" (add) otherwise. Both paths end in the same toggle in
            // onFunctionClicked.
            boolean remove = row.mine || row.item.isSelect();
            cell.recycler_fun_item_state.setText(remove ? "－" : "＋");
            cell.recycler_fun_item_state.setBackgroundColor(getResources().getColor(
                    remove ? R.color.shell_remove : R.color.shell_add));
            // The listener is set again on every bind, so it always holds the row now shown by
            // this holder.
            cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFunctionClicked(row);
                }
            });
        }

        /** 拖动: 只在"首页应用"区内交换 */
        @Override
        public void onItemMove(RecyclerView.ViewHolder srcHolder, int fromPosition, int toPosition) {
            Row from = getRow(fromPosition);
            Row to = getRow(toPosition);
            // Both ends must be mine rows. This also keeps the header (mine=false) and the lower
            // section out of any swap.
            if (from == null || to == null || !from.mine || !to.mine) {
                return;
            }
            // 第 0 行是"首页应用"标题
            Collections.swap(selectList, fromPosition - 1, toPosition - 1);
            // The rows are swapped and a move is signalled instead of rebuilding, so the drag
            // animation continues. For example, moving from position 3 to 2 swaps selectList[2]
            // with selectList[1] and rows[3] with rows[2].
            Collections.swap(rows, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        /** 滑动删除: 从首页应用中移除 */
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // Only mine rows are removed. The removal runs through the same toggle, save and
            // rebuild as a click.
            Row row = getRow(srcHolder.getAdapterPosition());
            if (row != null && row.mine) {
                onFunctionClicked(row);
            }
        }

        /** 拖动结束: 保存新的顺序 */
        @Override
        public void onItemClear(RecyclerView.ViewHolder srcHolder) {
            // Restores the alpha set in onItemSelect and saves the current selectList order.
            // clearView calls this after every gesture on a holder.
            srcHolder.itemView.setAlpha(1f);
            save();
        }

        @Override
        public void onItemSelect(RecyclerView.ViewHolder srcHolder) {
            srcHolder.itemView.setAlpha(0.6f);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView recycler_fun_title_text;

        TitleHolder(View view) {
            super(view);
            recycler_fun_title_text = (TextView) view.findViewById(R.id.recycler_fun_title_text);
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        ImageView recycler_fun_item_pic;
        TextView recycler_fun_item_text;
        TextView recycler_fun_item_state;

        CellHolder(View view) {
            super(view);
            recycler_fun_item_pic = (ImageView) view.findViewById(R.id.recycler_fun_item_pic);
            recycler_fun_item_text = (TextView) view.findViewById(R.id.recycler_fun_item_text);
            recycler_fun_item_state = (TextView) view.findViewById(R.id.recycler_fun_item_state);
        }
    }

    /** 长按拖动首页应用 */
    static class DragCallback extends ItemTouchHelper.Callback {
        private final FunAdapter adapter;

        DragCallback(FunAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only mine rows get any movement flags. Title rows, the header and lower-section
            // cells stay still.
            Row row = adapter.getRow(viewHolder.getAdapterPosition());
            if (row == null || !row.mine) {
                return makeMovementFlags(0, 0);
            }
            // Dragging is allowed in all four directions because the rows sit in a grid. The swipe
            // flags are 0.
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Refusing targets outside the mine rows stops a drag at the section edge, so it can
            // never land on the header or in the full list.
            Row to = adapter.getRow(target.getAdapterPosition());
            if (to == null || !to.mine) {
                return false;
            }
            // Positions are read from the holders at the moment of the move, which keeps them
            // matched to the rows already swapped.
            adapter.onItemMove(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            adapter.onItemDismiss(viewHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only the drag state dims the item. Idle and swipe states skip onItemSelect.
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                adapter.onItemSelect(viewHolder);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The super call resets the view's drag state before the alpha is restored and the
            // order saved.
            super.clearView(recyclerView, viewHolder);
            adapter.onItemClear(viewHolder);
        }
    }
}
