/*
 * Stand-in for the support library's RecyclerView, which no registry here serves: a scrolling
 * vertical list (a ListView underneath) whose rows the adapter creates with onCreateViewHolder and
 * binds with onBindViewHolder; notifyItemChanged and swapAdapter rebind them.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class RecyclerView extends FrameLayout {

    private final ListView list;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The rows are always laid out in one vertical list, as a vertical LinearLayoutManager does. */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void swapAdapter(Adapter<?> adapter, boolean removeAndRecycleExistingViews) {
        list.setAdapter(new Rows(adapter));
    }

    public void scrollToPosition(int position) {
        list.setSelection(position);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private BaseAdapter rows;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyItemChanged(int position) {
            if (rows != null) {
                // Rebinds every row, unlike the library, which rebinds only that position. Before
                // swapAdapter it does nothing.
                rows.notifyDataSetChanged();
            }
        }
    }

    /** Hands the list's rows to the adapter's view holders. */
    private static class Rows extends BaseAdapter {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        Rows(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
            adapter.rows = this;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // viewType is always 0 here; the library asks getItemViewType.
            ViewHolder holder = convertView == null ? adapter.onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
            holder.itemView.setTag(holder);
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
