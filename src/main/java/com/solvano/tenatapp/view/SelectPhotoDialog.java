package com.solvano.tenatapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.solvano.tenatapp.R;

/**
 * Asks at the bottom of the screen whether to take a photo or to pick one from the album, and
 * hands the choice to the OnClickCallback. Cancel closes it.
 */
public class SelectPhotoDialog extends Dialog {

    public interface OnClickCallback {
        void onClickTakePhoto();

        void onClickSelectPhoto();
    }

    private OnClickCallback clickCallback;

    public SelectPhotoDialog(Context context) {
        super(context, R.style.chooseDialog);
    }

    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.select_photo_take).setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClickTakePhoto();
            }
        });
        findViewById(R.id.select_photo_album).setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClickSelectPhoto();
            }
        });
        findViewById(R.id.select_photo_cancel).setOnClickListener(v -> dismiss());
    }
}
