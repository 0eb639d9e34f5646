/*
 * Shows one stuff item passed in through the intent: its name, cargo number and preview picture,
 * plus the list of cloud boxes that hold it. onCreate looks up the views first, then initData
 * fills them and starts a POST keyed by the item's stuff number, and that request's callback
 * builds the location list; the title's back button only finishes the activity.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsSkuLocationAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.Stuff;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.List;

public class StuffInfoActivity extends BaseActivity {
    private ImageTitleView titleStuffInfo;
    private ImageView stuffImg;
    private TextView stuffName;
    private TextView stuffSku;
    private RecyclerView stuffLocationList;
    private Stuff stuff;
    private List<CloudBox> cloudBoxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stuff_skuinfo);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        titleStuffInfo = findViewById(R.id.title_stuff_info);
        stuffImg = findViewById(R.id.stuff_img);
        stuffName = findViewById(R.id.stuff_name);
        stuffSku = findViewById(R.id.stuff_sku);
        stuffLocationList = findViewById(R.id.stuff_location_list);
    }

    protected void initData() {
        // The "stuff" extra is required: getSerializableExtra returns null when it is absent, and
        // the next line would then throw a NullPointerException.
        stuff= (Stuff) getIntent().getSerializableExtra("stuff");
        stuffName.setText(stuff.getStuffName());
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic);
        // Using the current time as the signature gives every opening a new cache key, so with the
        // memory cache skipped as well the picture is loaded again instead of reused; a failed
        // load shows default_pic.
        options.transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(this).load(stuff.getPreviewUrl()).apply(options).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(stuffImg);
        stuffSku.setText(stuff.getCargoNo());
        getStuffInfo(stuff.getStuffNo());
    }

    private void getStuffInfo(String stuffNo) {
        CloudBox cloudBox = new CloudBox();
        // The request body is a CloudBox carrying only the item number as its filter.
        cloudBox.setItemNo(stuffNo);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/cloudBox/getCloudBoxListByUserTenantNoAndItemNo",cloudBox);
        task.setInner(true);
        task.setRunnable(()->{
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
            // The reply list is turned into an array and converted by Jackson into typed CloudBox
            // objects; a layout manager and a new adapter are set on every successful reply.
            cloudBoxes= JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(),new TypeReference<List<CloudBox>>() {});
            stuffLocationList.setLayoutManager(new LinearLayoutManager(this));
            GoodsSkuLocationAdapter adapter=new GoodsSkuLocationAdapter(cloudBoxes);
            stuffLocationList.setAdapter(adapter);
        });
        HttpTool.asynRequest(task);
    }

    protected void initListener() {
        titleStuffInfo.setLeftOnClickListener(v->finish());
    }
}
