// Stand-in for androidx.swiperefreshlayout's SwipeRefreshLayout (not served here): a pull-down
// while its list is at the top sets refreshing and calls onRefresh; a spinner shows while
// refreshing.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulled;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first color is used, tinting the one spinner, whereas the library's spinner
        // cycles through every color given.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return spinner.getVisibility() == VISIBLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulled = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && !isRefreshing()
                && event.getY() - downY > 64 * getResources().getDisplayMetrics().density
                && !getChildAt(0).canScrollVertically(-1)) {
            pulled = true;
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
