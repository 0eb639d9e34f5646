/*
 * Builds a reusable title bar. Each of the three constructors inflates layout_titlebar into this
 * RelativeLayout, binds its back area, title, right text, right image and root, and applies the
 * TitleBar styleable values when XML attributes are given. Setters then let callers change text,
 * icons, visibility, background and click handlers after inflation.
 */
package com.solvano.tenatapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.tenatapp.R;

public class ImageTitleView extends RelativeLayout {

    /**
     * Code-only construction passes no attributes, so parseStyle applies nothing and the layout's
     * defaults remain.
     */
    public ImageTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ImageView titleBack;
    private TextView titleName;
    private TextView titleRight;
    private ImageView imgRight;
    private RelativeLayout root;
    private LinearLayout llback;
    private LinearLayout llright;
    /**
     * Kept so the int overloads of setTitle and setRighttext can resolve string resources.
     */
    private Context mContext;

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the root attaches the bar's views directly to this layout.
        // initView must run before parseStyle, which writes to those views.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        initView(view);
        parseStyle(context, attrs);
    }

    // 按 TitleBar 样式的属性下标读取标题、右侧文字、左右图标和背景
    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

            // A missing text attribute makes getString return null, which TextView displays as
            // empty text.
            String title = array.getString(R.styleable.TitleBar_centerText);
            titleName.setText(title);

            String text = array.getString(R.styleable.TitleBar_rightText);
            titleRight.setText(text);

            Drawable backImgSrc = array.getDrawable(R.styleable.TitleBar_leftImageSrc);
            // Each drawable is applied only when its attribute is present, so the layout's own
            // icons and background stay otherwise.
            if (backImgSrc != null) {
                titleBack.setImageDrawable(backImgSrc);
            }

            Drawable rightSrc = array.getDrawable(R.styleable.TitleBar_rightImageSrc);
            if (rightSrc != null) {
                imgRight.setImageDrawable(rightSrc);
            }

            Drawable headBack = array.getDrawable(R.styleable.TitleBar_headBackground);
            if (headBack != null) {
                root.setBackgroundDrawable(headBack);
            }
            // Returns the TypedArray for reuse, so it must not be read after this point.
            array.recycle();
        }
    }

    public void setLeftImageResource(int resId) {
        titleBack.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        imgRight.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleName.setText(title);
    }

    public void setTitle(int title) {
        setTitle(mContext.getString(title));
    }

    public void setRighttext(String righttext) {
        titleRight.setText(righttext);
    }

    public void setRighttext(int righttext) {
        setRighttext(mContext.getString(righttext));
    }

    public void setRightTextVisibility(int show) {
        titleRight.setVisibility(show);
    }

    /**
     * Toggles the whole left container, so the back icon and its click area appear and disappear
     * together.
     */
    public void setLeft_backVisibility(int show) {
        llback.setVisibility(show);
    }

    public void setRightimgVisibility(int show) {
        imgRight.setVisibility(show);
    }

    /**
     * Overrides View.setBackgroundColor to colour the inflated root instead of this outer view.
     */
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setLeftOnClickListener(OnClickListener onClickListener) {
        llback.setOnClickListener(onClickListener);
    }

    /**
     * This method and the two after it all set the listener on llright, the container around the
     * right text and image. A view holds one click listener, so the last of these calls wins.
     */
    public void setRightOnClickListener(OnClickListener onClickListener) {
        llright.setOnClickListener(onClickListener);
    }

    public void setRightimgOnClickListener(OnClickListener onClickListener) {
        llright.setOnClickListener(onClickListener);
    }

    public void setRightTextOnClickListener(OnClickListener onClickListener) {
        llright.setOnClickListener(onClickListener);
    }

    private void initView(View view) {
        root = view.findViewById(R.id.root);
        llback = view.findViewById(R.id.llback);
        titleBack = view.findViewById(R.id.title_back);
        titleName = view.findViewById(R.id.title_name);
        titleRight = view.findViewById(R.id.title_right);
        imgRight = view.findViewById(R.id.img_right);
        llright = view.findViewById(R.id.llright);
    }

}
