/*
 * Shows a loading dialog with a progress bar and text, centered and sized from the screen width
 * each time it is shown.
 */
package com.solvano.tenatapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.tenatapp.R;

public class LoadingDialog extends Dialog {

    private View view;
    ProgressBar loading;
    Context context;
    TextView loadingtext;
    private LayoutInflater inflater;
    private DisplayMetrics displayMetrics;

    public LoadingDialog(Context context) {
        super(context, R.style.chooseDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here but only installed as content in show, after super.show has
        // run onCreate on the first display.
        view = inflater.inflate(R.layout.loading_dialog, null);
        loading = view.findViewById(R.id.loading);
        loadingtext = view.findViewById(R.id.loadingtext);
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Both dimensions come from the screen width. On a 1080-pixel-wide screen the dialog is
        // 540 by 432 pixels.
        params.width = (int) (displayMetrics.widthPixels * 0.5);
        params.height = (int) (displayMetrics.widthPixels * 0.4);
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);
        this.getWindow().setContentView(view);
    }
}
