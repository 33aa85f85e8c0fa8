// Stand-in for the Android support library's LinearLayoutManager (recyclerview-v7; served only as an
// AAR that Maven cannot put on a class path): tells the RecyclerView stand-in to lay its items out
// as a row (HORIZONTAL) or a column (VERTICAL), optionally in reverse order.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.populate();
        }
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    boolean isReversed() {
        return reverseLayout;
    }
}
