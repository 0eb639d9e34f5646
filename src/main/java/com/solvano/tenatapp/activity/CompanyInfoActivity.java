/*
 * Fills two info panels from two separate async requests started in onCreate. Each request carries
 * the same "s" parameter and fills its own set of text views. The two may finish in either order.
 * A failed response shows the server's message and leaves that panel blank.
 */
package com.solvano.tenatapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.WebUrl;
import com.solvano.tenatapp.model.ShopInfo;
import com.solvano.tenatapp.model.TenantSubject;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only company info: the tenant subject (name, service expiry) and the tenant's shop (name,
 * floor, total sales). Both requests send the token payload S as "s", like MyFragment.
 */
public class CompanyInfoActivity extends BaseActivity {

    private ImageTitleView titleCompanyInfo;
    private TextView companyName;
    private TextView expiresTime;
    private TextView shopName;
    private TextView shopFloor;
    private TextView shopSellNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // Must follow setContentView, because it looks the views up in that layout.
        initView();
        titleCompanyInfo.setTitle("企业信息");
        titleCompanyInfo.setLeftOnClickListener(v -> finish());
        // Each request runs on its own; neither waits for the other.
        getTenantSubject();
        getShopInfo();
    }

    //获取企业信息
    private void getTenantSubject() {
        Map<String, Object> paras = new HashMap<>();
        // The payload object is sent as a JSON string, not as nested form fields.
        paras.put("s", JsonTool.writeValueAsString(getApp().getS()));
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead(WebUrl.getTenantShop, paras);
        // Marks the task so its callback reads the reply through getInnerResponse, as both
        // callbacks here do.
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Jackson convertValue turns the generic response object into the model, and returns
            // null when that object is null.
            TenantSubject tenantSubject = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), TenantSubject.class);
            if (tenantSubject == null) {
                return;
            }
            companyName.setText(tenantSubject.getTenantName());
            // java.time formatting needs API 26, so on older devices the expiry row stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                expiresTime.setText(tenantSubject.getExpiresTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    //获取店铺信息
    private void getShopInfo() {
        Map<String, Object> paras = new HashMap<>();
        paras.put("s", JsonTool.writeValueAsString(getApp().getS()));
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead(WebUrl.getTenantShopInfo, paras);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // A tenant without a shop leaves the shop rows empty.
            if (innerResponse.getObject() == null) {
                return;
            }
            // Safe to dereference below, because the null object was handled above.
            ShopInfo shopInfo = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), ShopInfo.class);
            shopName.setText(shopInfo.getShopName());
            shopFloor.setText(shopInfo.getShopFloor());
            // Concatenating with an empty string makes this a string. TextView.setText(int) would
            // treat a number as a string resource id.
            shopSellNum.setText("" + shopInfo.getSellNum());
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleCompanyInfo = findViewById(R.id.title_company_info);
        companyName = findViewById(R.id.company_name);
        expiresTime = findViewById(R.id.expires_time);
        shopName = findViewById(R.id.shop_name);
        shopFloor = findViewById(R.id.shop_floor);
        shopSellNum = findViewById(R.id.shop_sell_num);
    }
}
