/*
 * A help screen with three actions: dialing a support number, opening the feedback form, and
 * listing the user's earlier feedback. initView registers the activity as click listener for the
 * three views, and onClick dispatches by view id.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.view.ImageTitleView;

public class HelpActivity extends BaseActivity {

    private ImageTitleView titleHelp;
    private RelativeLayout rlClient;
    private Button FeedBackButton;
    private TextView myFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        initView();
        titleHelp.setLeftOnClickListener(v -> finish());




    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The support row opens the dialer with the number filled in.
            case R.id.rl_kefu:

                callPhone("400-000-0000");

                break;

            case R.id.fankui_yijian:

                startActivity(new Intent(HelpActivity.this, AddFeedBackActivity.class));

                break;

            case R.id.my_feedback:

                startActivity(new Intent(HelpActivity.this, MyFeedBackActivity.class));

                break;


            default:
                break;
        }

    }

    private void initView() {
        titleHelp = (ImageTitleView) findViewById(R.id.title_help);
        rlClient = (RelativeLayout) findViewById(R.id.rl_kefu);
        FeedBackButton = (Button) findViewById(R.id.fankui_yijian);
        myFeedback = (TextView) findViewById(R.id.my_feedback);

        FeedBackButton.setOnClickListener(this);
        myFeedback.setOnClickListener(this);
        rlClient.setOnClickListener(this);

    }

    //呼叫电话
    public void callPhone(String pnum) {
        // ACTION_DIAL only opens the dialer with the number entered and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + pnum);
        intent.setData(data);
        startActivity(intent);

    }
}
