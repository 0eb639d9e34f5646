/*
 * Shows one image full screen in a zoomable PhotoView, loaded with Glide from either a web URL or
 * a local file path given as the "imgPath" extra. Tapping the photo closes the screen; a long
 * press on a web image starts a download.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.photoview.PhotoView;
import com.solvano.tenatapp.utils.DownloadSaveImg;

import java.io.File;

public class ShowBigImageActivity extends BaseActivity {
    private String imgurl;
    private PhotoView image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        initView();
        initData();
    }

    protected void initView() {
        image = findViewById(R.id.image);
    }

    protected void initData() {
        imgurl = getIntent().getStringExtra("imgPath");
        RequestOptions options = new RequestOptions();
        // The time-based signature gives each load a new cache key, so the image is fetched again
        // instead of served from cache; corners are rounded by 20 pixels.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        if (imgurl.contains("http://") || imgurl.contains("https://")) {
            Glide.with(this).load(imgurl).error(R.mipmap.default_pic).apply(options1).into(image);
        } else {
            Glide.with(this).load(new File(imgurl)).error(R.mipmap.default_pic).apply(options1).into(image);
        }

        image.setOnPhotoTapListener((view, x, y) -> finish());

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imgurl.contains("http://") || imgurl.contains("https://")){
                    DownloadSaveImg.downloadImg(ShowBigImageActivity.this, imgurl);
                }
                // Returning false leaves the long press unconsumed; local files are never
                // downloaded.
                return false;
            }
        });

    }

}
