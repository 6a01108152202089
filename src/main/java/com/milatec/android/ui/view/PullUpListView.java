/*
 * A ListView with pull-up-to-refresh at its end. A header-style layout is added as a footer and
 * hidden by a negative bottom padding equal to its measured height; it is revealed as the user
 * drags upward once the last row is visible. onScroll records the last visible position and the
 * item count, and onTouchEvent uses them to start a pull and then moves state among DONE,
 * PULL_To_REFRESH and RELEASE_To_REFRESH. Releasing past the threshold calls onRefresh, which
 * enters REFRESHING and notifies the OnRefreshListener. The caller returns the view to DONE with
 * onRefreshComplete, and must call enableRefresh before any gesture is tracked.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milatec.android.R;

import java.util.Date;

public class PullUpListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states; updateHeaderByState maps each one to visibility, text and padding.
     */
    public static final int RELEASE_To_REFRESH = 0;
    public static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    public static final int LOADING = 4;
    public static final int AUTO_RELEASE_To_REFRESH = 5;

    public OnRefreshListener refreshListener;

    /**
     * True from the first down or move seen while the list end is visible until the next up or
     * cancel; startY holds the y where that pull began.
     */
    public boolean pullStarted;
    public int startY;
    public int state;
    public LayoutInflater inflater;
    public LinearLayout headerLayout;

    public RotateAnimation flipUpAnimation;
    public RotateAnimation flipDownAnimation;

    public ProgressBar progressBar;
    public ImageView arrowImage;
    public TextView tipsText;
    public TextView lastUpdatedText;
    /**
     * Set when the arrow turns to the release position, so the next return to PULL_To_REFRESH
     * plays the reverse flip.
     */
    public boolean arrowFlipped;
    /**
     * Gates all pull tracking in onTouchEvent; it is false after construction until enableRefresh
     * is called.
     */
    public boolean refreshEnabled;

    public int headerHeight;
    /**
     * Filled by onScroll as the first visible position plus the visible count. It equals
     * totalItemCount exactly when the last row, which is the footer, is on screen.
     */
    public int lastVisibleItem;
    public int totalItemCount;
    /**
     * Decides in every state whether the last-updated line is shown.
     */
    public boolean showLastUpdated = false;

    public PullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullUpListView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {

        this.setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so its layout params are null and measureView falls back to
        // match-parent width and wrap-content height.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.lv_header,
                null);
        arrowImage = (ImageView) headerLayout.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerLayout.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headerLayout.findViewById(R.id.head_lastUpdatedTextView);
        measureView(headerLayout);
        // Measured once here and used both as the hidden offset and as the drag threshold. For
        // example, a 60px header starts with bottom padding -60, so it takes no space.
        headerHeight = headerLayout.getMeasuredHeight();
        headerLayout.getMeasuredWidth();
        headerLayout.setPadding(0, 0, 0, -1 * headerHeight);
        headerLayout.invalidate();
        // Added as a non-selectable footer, so this header layout sits after the last adapter row
        // and cannot be picked as a list item.
        addFooterView(headerLayout, null, false);
        // Registers this view with the base class. The same-named setter below takes this class's
        // own listener type and only stores it for forwarding.
        super.setOnScrollListener(this);
        // Both rotations turn about the arrow's center: up from 0 to -180 over 250 ms, and back
        // over 200 ms. fillAfter holds the end angle once the animation stops.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
        state = DONE;
        refreshEnabled = false;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public OnScrollListener scrollListener;

    /**
     * A separate interface that hides AbsListView.OnScrollListener by name inside this class; it
     * receives both callbacks, forwarded from this view.
     */
    public interface OnScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount);

        public void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public void onScroll(AbsListView view, int firstVisiableItem,
            int visibleItemCount, int totalItemCount) {
        // For example, first 5, 4 visible and 9 in total gives 9: the end is visible and a pull
        // may start.
        lastVisibleItem = firstVisiableItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int tempY;
        // With refresh disabled, every event goes straight to the list's own handling.
        if (refreshEnabled) {
            switch (event.getAction()) {
                // Action codes 0, 2, 1 and 3 are ACTION_DOWN, ACTION_MOVE, ACTION_UP and
                // ACTION_CANCEL. A pull only starts when the list end is visible.
                case 0:
                    if (lastVisibleItem == totalItemCount && !pullStarted) {
                        pullStarted = true;
                        startY = (int)event.getY();
                    }
                    break;
                case 2:
                    tempY = (int)event.getY();

                    // A drag that began mid-list starts the pull on the first move that has the
                    // end in view, and that point becomes the origin.
                    if (!pullStarted && lastVisibleItem == totalItemCount) {
                        pullStarted = true;
                        startY = tempY;
                    }
                    // While refreshing, moves leave the header unchanged.
                    if (state != REFRESHING && pullStarted
                            && state != LOADING) {
                        // The drag is startY minus tempY, positive when the finger moves up, and
                        // it is halved so the footer follows at half speed. With a 60px header, a
                        // drag of 100 (half is 50, below 60) drops back to PULL_To_REFRESH, and a
                        // drag of 0 or less goes to DONE.
                        if (state == RELEASE_To_REFRESH) {
                            setSelection(totalItemCount);
                            if ((startY - tempY) / 2 < headerHeight
                                    && startY - tempY > 0) {
                                state = PULL_To_REFRESH;
                                updateHeaderByState();
                            } else if (startY - tempY <= 0) {
                                state = DONE;
                                updateHeaderByState();
                            }
                        }
                        // From PULL, a halved drag at or above the header height, such as 120 with
                        // a 60px header, switches to RELEASE and marks the arrow as flipped.
                        if (state == PULL_To_REFRESH) {
                            setSelection(totalItemCount);
                            if ((startY - tempY) / 2 >= headerHeight) {
                                state = RELEASE_To_REFRESH;
                                arrowFlipped = true;
                                updateHeaderByState();
                            } else if (startY - tempY <= 0) {
                                state = DONE;
                                updateHeaderByState();
                            }
                        }
                        // Any upward drag starts a pull from DONE. Because these are sequential
                        // ifs, one move can go from DONE to PULL and still get its padding set
                        // just below.
                        if (state == DONE) {
                            if (startY - tempY > 0) {
                                state = PULL_To_REFRESH;
                                updateHeaderByState();
                            }
                        }
                        if (state == PULL_To_REFRESH) {
                            // Bottom padding grows from -headerHeight by half the drag: a 60px
                            // header with a drag of 40 gives -40, revealing 20px.
                            headerLayout.setPadding(0, 0, 0, -1 * headerHeight + (startY - tempY) / 2);
                        }
                        if (state == RELEASE_To_REFRESH) {
                            // Same value as the pull formula. A drag of 160 gives 20, which adds
                            // space below the fully shown header.
                            headerLayout.setPadding(0, 0, 0, (startY - tempY) / 2 - headerHeight);
                        }
                    }
                    break;
                case 1:
                    // Releasing mid-pull snaps back to DONE, and releasing past the threshold
                    // starts the refresh. Both branches cannot run, because the first one leaves
                    // state at DONE.
                    if (state != REFRESHING && state != LOADING) {
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            updateHeaderByState();
                        }
                        if (state == RELEASE_To_REFRESH) {
                            onRefresh();
                        }
                    }
                    pullStarted = false;
                    arrowFlipped = false;
                    break;
                case 3:
                    // A cancelled gesture drops a pull without refreshing.
                    if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
                        state = DONE;
                        updateHeaderByState();
                    }
                    pullStarted = false;
                    arrowFlipped = false;
                    break;
            }
        }
        // Every event also reaches ListView, so the list keeps scrolling during a pull.
        return super.onTouchEvent(event);
    }

    /**
     * Handles only the look of a state, so callers set state first. PULL_To_REFRESH leaves padding
     * to onTouchEvent, REFRESHING and AUTO_RELEASE_To_REFRESH open the footer fully, and DONE
     * hides it again.
     */
    public final void updateHeaderByState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                if (showLastUpdated) {
                    lastUpdatedText.setVisibility(View.VISIBLE);
                } else {
                    lastUpdatedText.setVisibility(View.GONE);
                }
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                tipsText.setText("请释放 刷新");
                break;
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                if (showLastUpdated) {
                    lastUpdatedText.setVisibility(View.VISIBLE);
                } else {
                    lastUpdatedText.setVisibility(View.GONE);
                }
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // The reverse flip plays only after a visit to the release position; otherwise the
                // arrow just reappears unrotated.
                if (arrowFlipped) {
                    arrowFlipped = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    tipsText.setText("上拉刷新");
                } else {
                    tipsText.setText("上拉刷新");
                }
                break;
            case REFRESHING:
                headerLayout.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("正在加载中...");
                if (showLastUpdated) {
                    lastUpdatedText.setVisibility(View.VISIBLE);
                } else {
                    lastUpdatedText.setVisibility(View.GONE);
                }
                break;
            case DONE:
                headerLayout.setPadding(0, 0, 0, -1 * headerHeight);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                // Visibility is not touched here, so an arrow hidden by REFRESHING stays gone
                // until PULL_To_REFRESH shows it again.
                arrowImage.setImageResource(R.drawable.ic_refresh_arrow);
                tipsText.setText("已经加载完毕- DONE ");
                if (showLastUpdated) {
                    lastUpdatedText.setVisibility(View.VISIBLE);
                } else {
                    lastUpdatedText.setVisibility(View.GONE);
                }
                break;
            // Used by displayAutoRefresh: the footer opens fully with text only, without arrow or
            // progress, and the refresh listener is not called.
            case AUTO_RELEASE_To_REFRESH:
                headerLayout.setPadding(0, 0, 0, 0);
                arrowImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                if (showLastUpdated) {
                    lastUpdatedText.setVisibility(View.VISIBLE);
                } else {
                    lastUpdatedText.setVisibility(View.GONE);
                }
                arrowImage.clearAnimation();
                tipsText.setText("请释放 刷新");
                break;
        }
    }

    /**
     * Hides the footer again unless a refresh is showing it.
     */
    public void clearView() {
        if (state != REFRESHING) {
            headerLayout.setPadding(0, 0, 0, -1 * headerHeight);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Stamps the completion time into the last-updated line, which shows only when showLastUpdated
     * is true, then hides the footer through DONE.
     */
    public void onRefreshComplete() {
        state = DONE;
        lastUpdatedText.setText("上次加载时间: " + new Date().toLocaleString());
        updateHeaderByState();
    }

    /**
     * The header is updated before the listener runs. A listener that finishes synchronously and
     * calls onRefreshComplete therefore ends in DONE.
     */
    public void onRefresh() {
        state = REFRESHING;
        updateHeaderByState();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Measures a view that has no parent with a width spec of size 0. A non-negative p.width is
     * taken exactly, while match-parent or wrap-content become unbounded. A positive height is
     * exact; otherwise it is unbounded, so the content decides it.
     */
    public final void measureView(View pView) {
        android.view.ViewGroup.LayoutParams p = pView.getLayoutParams();
        if (p == null) {
            p = new android.view.ViewGroup.LayoutParams(-1, -2);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        pView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * An overload for BaseAdapter, not an override of the ListAdapter version; calls through that
     * other type skip the initial time stamp.
     */
    public void setAdapter(BaseAdapter adapter) {
        lastUpdatedText.setText("上次加载时间: " + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    public void displayAutoRefresh() {
        state = AUTO_RELEASE_To_REFRESH;
        updateHeaderByState();
    }

    public void disableRefresh() {
        refreshEnabled = false;
    }

    public void enableRefresh() {
        refreshEnabled = true;
    }

    public int getState() {
        return state;
    }

}
