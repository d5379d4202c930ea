package app.rebound.gesture;

import android.view.MotionEvent;

public interface TouchHandler {
    /**
     * 当屏幕出现滑动事件时调用
     * @param lastDown 上一次按下手指的事件
     * @param thisMove 这次移动的事件
     * @param velocityX 在X方向上的速度
     * @param velocityY 在Y方向上的速度
     */
    void onFling(MotionEvent lastDown, MotionEvent thisMove, float velocityX, float velocityY);

    /**
     * 手指按下事件
     * @param event 经由Android框架处理的手指按下事件
     */
    void onDown(MotionEvent event);

    /**
     * fling is true when the gesture ended in a fling that this chain acted on; handlers may
     * narrow it before passing it on.
     */
    void onUp(MotionEvent event, boolean fling);

    /**
     * Returns whether the event was consumed.
     */
    boolean dispatchTouchEvent(MotionEvent event);

    /**
     * 拦截手指按下事件
     * @param event 经由Android框架处理的手指按下事件
     * @return 是否拦截手指按下事件
     */
    boolean onInterceptTouch(MotionEvent event);

    /**
     * 拦截手指移动事件
     * @param move 经由Android框架处理的手指移动事件
     * @return 是否拦截手指移动事件
     */
    boolean onInterceptMove(MotionEvent move);
}
