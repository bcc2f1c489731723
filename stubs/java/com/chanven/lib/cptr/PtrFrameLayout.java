// Stand-in for Commonpulltorefresh (cptr, not served on Maven Central): only the members the app calls.
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/** Pull-to-refresh wrapper of one list (its single child), with load-more at the list's end. */
public class PtrFrameLayout extends FrameLayout {
    private final int headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> checkLoadMore(false);
    private TextView header;
    private View content;
    private PtrHandler handler;
    private OnLoadMoreListener loadMoreListener;
    private ILoadMoreViewFactory footerFactory = new DefaultLoadMoreViewFooter();
    private TextView footer;
    private boolean refreshing, loadMoreEnable, loadingMore, hasMore = true;
    private float downY, lastY, offset;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setOffset(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        footerFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Only a ListView gets a load-more footer here; the library also supports GridView and
        // RecyclerView.
        if (!(content instanceof ListView)) {
            return;
        }
        if (enable && footer == null) {
            footer = footerFactory.madeLoadMoreView(getContext());
            ((ListView) content).addFooterView(footer, null, false);
            updateFooter();
        } else if (!enable && footer != null) {
            ((ListView) content).removeFooterView(footer);
            footer = null;
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        updateFooter();
    }

    public void autoRefresh() {
        if (!refreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    /** Ends the refresh, shows the new data and keeps load-more on while pages remain. */
    public void onComplete(int pageCount, int currentPage, int total, BaseAdapter adapter) {
        refreshComplete();
        adapter.notifyDataSetChanged();
        boolean more = currentPage * pageCount < total;
        setLoadMoreEnable(more);
        loadMoreComplete(more);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新…");
        animateTo(headerHeight);
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void checkLoadMore(boolean byDrag) {
        if (loadMoreEnable && hasMore && !loadingMore && !refreshing && loadMoreListener != null && content != null
                && !canScroll(content, 1) && (byDrag || canScroll(content, -1))) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        if (footer != null) {
            footer.setText(loadingMore ? "正在加载…" : hasMore ? "上拉加载更多" : "没有更多了");
        }
    }

    private void setOffset(float y) {
        offset = y;
        content.setTranslationY(y);
        header.setTranslationY(y - headerHeight);
        if (!refreshing) {
            header.setText(y >= headerHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        animator.start();
    }

    static boolean canScroll(View view, int direction) {
        return view instanceof AbsListView ? ((AbsListView) view).canScrollList(direction) : view.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = e.getY() - downY;
            if (dy > touchSlop && handler != null && handler.checkCanDoRefresh(this, content, header)) {
                lastY = e.getY();
                return true;
            }
            if (dy < -touchSlop) {
                checkLoadMore(true);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing) {
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The drag is halved here, while the library's default resistance divides it by 1.7.
            setOffset(Math.max(0, offset + (e.getY() - lastY) / 2));
            lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Refresh starts once the offset reaches the full header height; by default the
            // library starts it at 1.2 times that height.
            if (offset >= headerHeight) {
                startRefresh();
            } else {
                animateTo(0);
            }
        }
        return true;
    }
}
