/*
 * Stand-in for the support library's android.support.v7.widget.RecyclerView, which no registry
 * here serves: a scrolling view that creates a holder for each of the adapter's items, binds it and
 * lays the item views out in the layout manager's number of columns. notifyDataSetChanged binds
 * every item again, keeping the holders it already made.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the support library's RecyclerView, a ViewGroup that recycles a few holders as items
 * scroll, this extends ScrollView and keeps one created holder per item for as long as the item
 * exists.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout columns;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columns = new LinearLayout(context);
        addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        columns.removeAllViews();
        holders.clear();
        for (int i = 0; i < layout.spanCount; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            columns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        update();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        for (ViewHolder holder : holders) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }
        holders.clear();
        update();
    }

    void update() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            View itemView = holders.remove(holders.size() - 1).itemView;
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                ViewGroup column = (ViewGroup) columns.getChildAt(position % layoutManager.spanCount);
                ViewHolder holder = adapter.onCreateViewHolder(column, 0);
                column.addView(holder.itemView);
                holders.add(holder);
            }
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    public abstract static class Adapter {

        RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.update();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        int spanCount = 1;
    }
}
