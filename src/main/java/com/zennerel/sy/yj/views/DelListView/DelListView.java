/*
 * Draws a red 删除 button over the right end of one list row after a leftward swipe that began on a
 * row, and reports a tap on it through OnMenuItemClickListener. onInterceptTouchEvent records the
 * press point and row, and once a move passes isLeftSwipe, openMenu stores that row in
 * mMenuPosition. While a row is open, onTouchEvent consumes every gesture. The opening swipe only
 * ends on its up or cancel (mOpening). The up of the next gesture closes the button and fires the
 * listener only when it lands inside the button. dispatchDraw rebuilds the button rectangle from
 * the row's current child view on every draw.
 */
package com.zennerel.sy.yj.views.DelListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 左滑删除的 ListView：在某一行上向左滑，该行右侧出现"删除"按钮，点它回调 OnMenuItemClickListener；
 * 按钮打开时点别处只关闭按钮
 */
public class DelListView extends ListView {

    private OnMenuItemClickListener mListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Adapter position under the last ACTION_DOWN, or INVALID_POSITION when the press hit no row;
     * a swipe opens a button only when this is valid.
     */
    private int mDownPosition = INVALID_POSITION;
    //打开了删除按钮的行，INVALID_POSITION 表示没有
    private int mMenuPosition = INVALID_POSITION;
    //true 表示打开按钮的这次滑动还没抬手
    private boolean mOpening;
    /**
     * Reused rectangle that updateMenuRect rebuilds; it only holds the current button bounds right
     * after that method returns true.
     */
    private RectF mMenuRect = new RectF();
    private Paint mBgPaint;
    private Paint mTextPaint;
    /**
     * Button width in pixels: 80 dp, e.g. 240 px at density 3.
     */
    private float mMenuWidth;

    public DelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in pixels a finger must travel leftward before isLeftSwipe accepts the move.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mMenuWidth = 80 * density;
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#FF3B30"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // pointToPosition gives INVALID_POSITION for a press on no row, such as empty
                // space below the last one.
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                //按钮打开时，这次触摸由本控件处理（点按钮或关闭按钮）
                if (mMenuPosition != INVALID_POSITION) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the row child, so its
                // click does not fire; the following events reach onTouchEvent with mOpening set.
                if (isLeftSwipe(ev) && mDownPosition != INVALID_POSITION) {
                    openMenu();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMenuPosition != INVALID_POSITION) {
            // Swallows the remainder of the opening swipe, so its own up is not taken as a tap
            // that would close the button at once.
            if (mOpening) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    mOpening = false;
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // Any up in a later gesture closes the button. The row index is saved and the hit
                // test runs before mMenuPosition is cleared, because updateMenuRect returns false
                // once it is invalid.
                int position = mMenuPosition;
                boolean hit = updateMenuRect() && mMenuRect.contains(ev.getX(), ev.getY());
                mMenuPosition = INVALID_POSITION;
                invalidate();
                if (hit && mListener != null) {
                    mListener.onMenuItemClick(position);
                }
            }
            // Every event is consumed while a button is open, so the list neither scrolls nor
            // clicks rows until the button is closed.
            return true;
        }
        //按下位置已在 onInterceptTouchEvent 里记下
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isLeftSwipe(ev)
                && mDownPosition != INVALID_POSITION) {
            //左滑：打开该行的删除按钮，取消列表自己的点击/按下状态
            openMenu();
            // This path runs when the list itself was handling the touch: a cancel copy of the
            // event ends its pressed state and pending row click, and the copy is recycled
            // afterwards.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        // The row under the original press is opened, even if the finger has since moved over
        // another row.
        mMenuPosition = mDownPosition;
        mOpening = true;
        invalidate();
    }

    private boolean isLeftSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // With a slop of 24, a move of (-30, 10) counts as a left swipe, while (-30, 40) is too
        // vertical and (-20, 0) is too short.
        return dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    //删除按钮的位置：打开的那一行的右侧；该行不在屏幕上时返回 false
    private boolean updateMenuRect() {
        if (mMenuPosition == INVALID_POSITION) {
            return false;
        }
        // Child views are indexed from the first visible row, so position 12 with first visible 10
        // is child 2; a row scrolled off screen yields null and no button is drawn or hit.
        View row = getChildAt(mMenuPosition - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        mMenuRect.set(row.getRight() - mMenuWidth, row.getTop(), row.getRight(), row.getBottom());
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the button on top of the row's content.
        super.dispatchDraw(canvas);
        if (!updateMenuRect()) {
            return;
        }
        canvas.drawRect(mMenuRect, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline below
        // the center and centers the text vertically.
        float baseline = mMenuRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText("删除", mMenuRect.centerX(), baseline, mTextPaint);
    }

    /**
     * Receives the adapter position of the row whose button was tapped; the button is already
     * closed when it is called.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
