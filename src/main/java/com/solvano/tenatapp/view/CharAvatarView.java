package com.solvano.tenatapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round avatar showing the first character of a name, white on the app's blue-green.
 */
public class CharAvatarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CharAvatarView(Context context) {
        this(context, null);
    }

    public CharAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The name whose first character is shown; null or empty shows the circle alone.
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#04b1c2"));
        canvas.drawCircle(cx, cy, radius, paint);
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius);
            String first = text.substring(0, text.offsetByCodePoints(0, 1));
            // The baseline is moved down by half the text's height so that it sits in the middle.
            canvas.drawText(first, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
