// Stand-in for the Android design support library's TabLayout (served only as an AAR that Maven cannot
// put on a class path). The app calls it by obfuscated names that no release has, kept here:
// a() = newTab(), a(e) = addTab(tab), e = Tab with e.a(CharSequence) = setText, e.a(int) = setIcon,
// e.a() = select(), e.a_9 = position, b = OnTabSelectedListener with a(e) = onTabSelected.
// Tabs are laid out as a row of clickable views (child N of the layout is tab N); clicking one
// selects it. The selected tab is underlined in the indicator colour.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    /** OnTabSelectedListener. */
    public abstract static class b {
        public abstract void a(TabLayout.e tab);
    }

    /** Tab. */
    public static class e {
        /** Position in the tab layout, -1 until added. */
        public int a_9 = -1;
        final TabLayout parent;
        final TextView view;

        e(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a();
                }
            });
        }

        /** setText */
        public e a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** setIcon: shown 24 dp square above the text, as the library's tabs show it. */
        public e a(int resId) {
            Drawable icon = view.getResources().getDrawable(resId, null);
            int size = Math.round(24 * view.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawables(null, icon, null, null);
            return this;
        }

        /** select */
        public void a() {
            parent.selectTab(this);
        }
    }

    private final List<e> tabs = new ArrayList<>();
    private e selectedTab;
    private b listener;
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnTabSelectedListener(b listener) {
        this.listener = listener;
    }

    /** newTab */
    public e a() {
        return new e(this);
    }

    /** addTab: the first tab added is selected. */
    public void a(e tab) {
        tab.a_9 = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    void selectTab(e tab) {
        if (selectedTab != null) {
            selectedTab.view.setSelected(false);
        }
        selectedTab = tab;
        tab.view.setSelected(true);
        invalidate();
        if (listener != null) {
            listener.a(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            View v = selectedTab.view;
            canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
        }
    }
}
