// Stand-in for the Android support library's RecyclerView (recyclerview-v7; served only as an AAR
// that Maven cannot put on a class path): a scrolling row or column that holds a view for every item
// of its adapter. The item views are created at once on setAdapter / notifyDataSetChanged and are
// never recycled.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebuilds the views at once, whereas the support library only marks the data
                // stale and rebinds on its next layout pass.
                recyclerView.populate();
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
        RecyclerView recyclerView;

        int getOrientation() {
            return LinearLayoutManager.VERTICAL;
        }

        boolean isReversed() {
            return false;
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private boolean hasFixedSize;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The flag is kept but nothing here reads it; in the support library it lets adapter content
     * changes skip remeasuring the RecyclerView itself.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Rebuilds the scrolling row/column with one freshly bound view per adapter item. */
    @SuppressWarnings("unchecked")
    void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int orientation = layoutManager != null ? layoutManager.getOrientation() : LinearLayoutManager.VERTICAL;
        boolean horizontal = orientation == LinearLayoutManager.HORIZONTAL;
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ViewGroup scroller;
        if (horizontal) {
            scroller = new HorizontalScrollView(getContext());
            scroller.addView(items, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scroller = new ScrollView(getContext());
            scroller.addView(items, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(scroller, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean reversed = layoutManager != null && layoutManager.isReversed();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int position = reversed ? count - 1 - i : i;
            // Every holder is created with view type 0, unlike the support library, which passes
            // the adapter's getItemViewType for the position.
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            adapter.onBindViewHolder(holder, position);
            items.addView(holder.itemView);
        }
    }
}
