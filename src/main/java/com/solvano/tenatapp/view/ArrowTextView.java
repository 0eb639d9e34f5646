/*
 * Draws a text view on a filled rounded rectangle with a downward triangle centred below it, like
 * a speech bubble. Radius, arrow size and colour come from XML attributes or setters. Each setter
 * redraws the view.
 */
package com.solvano.tenatapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.solvano.tenatapp.R;

public class ArrowTextView extends TextView {

    /**
     * A value of 0 here means onDraw puts in its default.
     */
    private float radius;
    private float arrowWidth;
    private float arrowHeight;
    private int color;

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);
    }

    private void ini(Context context, AttributeSet attrs) {
        TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = array.getDimension(R.styleable.ArrowTextView_radius, 0);
        arrowWidth = array.getDimension(R.styleable.ArrowTextView_arrowWidth, 0);
        arrowHeight = array.getDimension(R.styleable.ArrowTextView_arrowHeight, 0);
        color = array.getColor(R.styleable.ArrowTextView_bgColor,Color.RED);
        array.recycle();
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(context, attrs);
    }

    /**
     * Reads no attributes, so every size starts at 0 and the colour at 0, which onDraw draws as
     * red.
     */
    public ArrowTextView(Context context) {
        super(context);
    }
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
    public void setBgColor(int color){
        this.color = color;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(color ==0? Color.RED:color);
        paint.setAntiAlias(true);
        // COMPLEX_UNIT_PX leaves the number unchanged, so the defaults are 5, 20 and 15 pixels.
        // They are written back into the fields, so a later setter call with 0 gets the default
        // again at the next draw.
        if (radius == 0) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics());
        }
        if (arrowWidth == 0) {
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
        }
        if (arrowHeight == 0) {
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
        }
        // With a 100 px high view and arrowHeight 15, side is 85: the rectangle covers 0 to 85 and
        // the arrow tip sits at 100.
        int mid = getWidth() / 2;
        Float side = getHeight() - arrowHeight;

        //圆角矩形主体
        RectF rectF = new RectF(0, 0, getWidth(), side);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(mid, arrowHeight + side);
        // The triangle's base lies at side - 1, one pixel inside the rectangle, so the two shapes
        // overlap.
        path.lineTo((mid - arrowWidth / 2), side - 1);
        path.lineTo((mid + arrowWidth / 2), side - 1);
        path.lineTo(mid, arrowHeight + side);
        path.close();
        canvas.drawPath(path, paint);
        // Called last so the text is drawn on top of the bubble.
        super.onDraw(canvas);

    }
}
