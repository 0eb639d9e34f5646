package com.solvano.tenatapp.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView for a full-screen picture. A tap calls the OnPhotoTapListener; a long press calls
 * the OnLongClickListener and is then no tap.
 */
public class PhotoView extends ImageView {

    public interface OnPhotoTapListener {
        /**
         * @param x where the tap fell, as a fraction of the view's width
         * @param y where the tap fell, as a fraction of the view's height
         */
        void onPhotoTap(ImageView view, float x, float y);
    }

    private OnPhotoTapListener onPhotoTapListener;
    private float tapX = 0.5f;
    private float tapY = 0.5f;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapX = e.getX() / getWidth();
                tapY = e.getY() / getHeight();
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (onPhotoTapListener != null) {
            onPhotoTapListener.onPhotoTap(this, tapX, tapY);
        }
        return true;
    }
}
