/*
 * Shows either the user agreement or the privacy policy as plain text, picking by the "title"
 * intent extra, which also becomes the screen title. The chosen text is read whole from a raw
 * resource into a string before being set on the TextView.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ServiceProtocolActivity extends BaseActivity {
    private static final String PRIVACY_PROTOCOL_ASSET_PATH = "protocol/privacy_protocol.txt";
    private static final String ACCOUNT_PROTOCOL_ASSET_PATH = "protocol/account_protocol.txt";
    private ImageTitleView serviceProtocolTitle;
    private TextView tvProtocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_service_protocol);
        initView();
        initData();
        initListener();

    }

    protected void initData() {
        String title = getIntent().getStringExtra("title");
        serviceProtocolTitle.setTitle(title);
        // The title extra must be present; exactly "用户协议" selects the account text, and any other
        // title shows the privacy text.
        if (title.equals("用户协议")) {
            tvProtocolText.setText(getAccountProtocol());
        } else {
            tvProtocolText.setText(getPrivacyProtocol());
        }
    }

    protected void initListener() {
        serviceProtocolTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String getPrivacyProtocol() {
        // Reads the raw resource in 1024-char chunks until read returns -1, decoding with the
        // platform default charset. On an IOException the text read so far is returned and only a
        // log line records it.
        InputStream is = getResources().openRawResource(R.raw.privacy_protocol);
        Reader reader = new InputStreamReader(is);
        StringBuffer sb = new StringBuffer();
        //创建一个buffer字符串
        char[] buffer = new char[1024];
        int len;
        //当读取的字符数不为负数（就是-1）的时候，循环执行
        try {
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                // Closing the reader also closes the underlying resource stream.
                reader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        return sb.toString();
    }

    private String getAccountProtocol() {
        // Same chunked read as getPrivacyProtocol, for the account agreement resource.
        InputStream is = getResources().openRawResource(R.raw.account_protocol);
        Reader reader = new InputStreamReader(is);
        StringBuffer sb = new StringBuffer();
        //创建一个buffer字符串
        char[] buffer = new char[1024];
        int len;
        //当读取的字符数不为负数（就是-1）的时候，循环执行
        try {
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        return sb.toString();
    }

    private void initView() {
        serviceProtocolTitle = (ImageTitleView) findViewById(R.id.service_protocol_title);
        tvProtocolText = (TextView) findViewById(R.id.tv_protocol_text);
    }
}
