/*
 * A list with a pull-down refresh header and a load-more trigger at the bottom. Touch events drive
 * a four-state machine. Dragging down from the top reveals the header through its top padding.
 * Releasing past the header's full height calls onRefresh, and shorter pulls collapse the header
 * again. onScroll calls onLoadMore once each time the last row comes into view, and the owner must
 * call onRefreshComplete after either callback to clear both flags and collapse the header.
 */
package cc.talrilin.a.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。
 * 固定有一个不可选中的头部显示下拉状态，所以条目的 position 要减 1
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新和加载更多的回调
     */
    public interface OnRefreshListener {
        /**
         * 下拉超过头部高度后松开
         */
        void onRefresh();

        /**
         * 滑到列表底部，onRefreshComplete 之前不会再次调用
         */
        void onLoadMore();
    }

    /**
     * setState keeps mState and the header in step; only DONE and REFRESHING set the padding,
     * while PULL and RELEASE leave it to the touch code.
     */
    private static final int STATE_DONE = 0;        // 头部收起
    private static final int STATE_PULL = 1;        // 下拉中，还没到刷新的距离
    private static final int STATE_RELEASE = 2;     // 已到刷新的距离，松开即刷新
    private static final int STATE_REFRESHING = 3;  // 正在刷新

    // 手指移动的距离与头部拉出的距离之比
    private static final int RATIO = 2;

    private OnRefreshListener mListener;
    private LinearLayout mHeader;
    private TextView mHeaderText;
    /**
     * Header row height in pixels, 50dp; at density 2 that is 100.
     */
    private int mHeaderHeight;
    private int mState = STATE_DONE;
    /**
     * True while a drag that began with position 0 visible is being measured from mStartY.
     */
    private boolean mTracking;
    private float mStartY;
    private boolean mLoadingMore;
    /**
     * Whether the last row was visible at the previous onScroll, and how many rows there were
     * then; onScroll compares both.
     */
    private boolean mAtEnd;
    private int mLastTotal;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // Starts collapsed: a negative top padding equal to the header height hides it.
        setState(STATE_DONE);
        // The header is not selectable and carries no data, yet it still takes position 0.
        addHeaderView(mHeader, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新和加载更多，两者都没有进行时也可以调用
     *
     * @param success 本次加载是否成功，两种情况都会结束
     */
    public void onRefreshComplete(boolean success) {
        // Both flags are cleared whatever the argument is, and the header collapses.
        mLoadingMore = false;
        mTracking = false;
        setState(STATE_DONE);
    }

    private void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mHeaderText.setText("下拉刷新");
                break;
            case STATE_RELEASE:
                mHeaderText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                // Zero padding shows the whole header while the refresh runs.
                mHeader.setPadding(0, 0, 0, 0);
                break;
            default:
                mHeaderText.setText("下拉刷新");
                mHeader.setPadding(0, -mHeaderHeight, 0, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTracking = false;
                // A drag only counts if it starts with position 0 visible and no refresh is
                // running.
                if (mState != STATE_REFRESHING && getFirstVisiblePosition() == 0) {
                    mTracking = true;
                    mStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_REFRESHING) {
                    break;
                }
                // 滑回顶部时从当前位置开始计算下拉距离
                if (!mTracking && getFirstVisiblePosition() == 0) {
                    mTracking = true;
                    mStartY = ev.getY();
                }
                if (mTracking) {
                    // Worked: a 240px finger move gives 120. With a 100px header that is RELEASE
                    // with top padding 20, so the header shows in full plus 20px.
                    int distance = (int) ((ev.getY() - mStartY) / RATIO);
                    if (distance > 0) {
                        setState(distance >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                        mHeader.setPadding(0, distance - mHeaderHeight, 0, 0);
                    } else if (mState != STATE_DONE) {
                        setState(STATE_DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release past the header height refreshes; the header then stays fully
                // open until onRefreshComplete.
                if (mState == STATE_RELEASE) {
                    setState(STATE_REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (mState == STATE_PULL) {
                    setState(STATE_DONE);
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL || mState == STATE_RELEASE) {
                    setState(STATE_DONE);
                }
                mTracking = false;
                break;
            default:
                break;
        }
        // The event always reaches ListView too, so the list keeps scrolling during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一条数据可见即为到达底部。条目数变化（设置数据、加载出新数据）时只记录状态，
        // 所以数据不满一屏时不会反复加载
        boolean atEnd = totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Example: 5 items plus the header make 6 rows. If all fit on screen, the first call after
        // setting data sees a total other than mLastTotal, so nothing loads. Later calls find
        // mAtEnd already true.
        boolean arrived = atEnd && !mAtEnd && totalItemCount == mLastTotal;
        mAtEnd = atEnd;
        mLastTotal = totalItemCount;
        // A running refresh also blocks load-more, and mLoadingMore is set before the callback so
        // a scroll inside it can't re-enter.
        if (arrived && !mLoadingMore && mState != STATE_REFRESHING && mListener != null) {
            mLoadingMore = true;
            mListener.onLoadMore();
        }
    }
}
