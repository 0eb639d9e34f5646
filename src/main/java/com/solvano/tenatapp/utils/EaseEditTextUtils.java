/*
 * Adds an eye icon to a password field. A touch listener watches taps on the right-hand compound
 * drawable, flips the field between masked and plain text, and swaps the icon to match. The icon
 * is read from the field at each tap, so whether a right icon is present decides whether taps can
 * toggle at all.
 */
package com.solvano.tenatapp.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框右侧图标：密码框点右侧的眼睛切换明文/密文显示。
 */
public class EaseEditTextUtils {

    /**
     * 点击右侧图标切换密码显示，图标在eyeClose（密文）和eyeOpen（明文）间切换；
     * left、top、bottom为其余三边的图标，可为null
     */
    public static void changePwdDrawableRight(EditText editText, Drawable eyeClose, Drawable eyeOpen,
                                              Drawable left, Drawable top, Drawable bottom) {
        editText.setOnTouchListener((v, event) -> {
            Drawable right = editText.getCompoundDrawables()[2];
            // Only a finger lifted over the icon counts. With width 600, right padding 20 and an
            // icon 48 wide, x must be at least 532. Returning false leaves every other touch to
            // the EditText's normal handling.
            if (right == null || event.getAction() != MotionEvent.ACTION_UP
                    || event.getX() < editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
                return false;
            }
            // true means the text is masked now, so this tap reveals it and shows eyeOpen.
            boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
            if (hidden) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText.setCompoundDrawablesWithIntrinsicBounds(left, top, hidden ? eyeOpen : eyeClose, bottom);
            // Puts the cursor back at the end of the text after the display changes.
            editText.setSelection(editText.getText().length());
            return true;
        });
        showRightDrawable(editText, eyeClose);
    }

    /**
     * 有内容时显示右侧图标（已显示的图标保持不变），内容为空时隐藏
     */
    public static void showRightDrawable(EditText editText, Drawable right) {
        Drawable[] drawables = editText.getCompoundDrawables();
        // An empty field loses its right icon, which also stops the toggle until showRightDrawable
        // runs again while the field has text.
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
        } else if (drawables[2] == null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
