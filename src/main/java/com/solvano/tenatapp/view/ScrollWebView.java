/*
 * Lets a WebView inside a scrolling parent keep horizontal swipes while handing vertical ones to
 * the parent. Each gesture starts by blocking parent interception, and every move then decides
 * again from the total displacement since the press.
 */
package com.solvano.tenatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    public ScrollWebView(Context context) {
        super(context);
    }

    private float offsetx;
    private float offsety;

    private float startx, starty;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当手指按下的时候
                getParent().requestDisallowInterceptTouchEvent(true);
                startx = ev.getX();
                starty = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获得滑动位移量
                offsetx = Math.abs(ev.getX() - startx);
                offsety = Math.abs(ev.getY() - starty);
                // A drag of 30 px sideways and 10 px down keeps the gesture in the WebView, while
                // 10 sideways and 30 down lets the parent intercept; equal displacement also goes
                // to the parent.
                if (offsetx > offsety) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

}
