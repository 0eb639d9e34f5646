/*
 * Lists the SKUs of the GoodsSpu passed as the intent extra "goodsspu" and lets the user delete
 * them. The title bar's right icon toggles the adapter's delete mode. The adapter calls back
 * deletesku, which refuses SKUs that have stock and otherwise asks the server to delete by SKU
 * number. The SKU is removed from the shown list only on success.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsSkuListAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookCommodityActivity extends BaseActivity implements GoodsSkuListAdapter.DeleteskuClick {

    private ImageTitleView titleLookcommodityinfo;
    private RecyclerView goodsinfolist;
    private ImageButton fabAddsku;
    private GoodsSpu goodsSpu;
    private List<GoodsSku> goodsSkuList;
    /**
     * Holds the delete mode last pushed to the adapter; it starts off.
     */
    private boolean flag = false;
    GoodsSkuListAdapter goodsSkuListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_look_commodityinfo);
        initView();
        titleLookcommodityinfo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        titleLookcommodityinfo.setRightImageResource(R.mipmap.red_delete);
        titleLookcommodityinfo.setRightimgVisibility(View.VISIBLE);
        goodsSpu = (GoodsSpu) getIntent().getSerializableExtra("goodsspu");
        goodsSkuList = goodsSpu.getGoodsSkuIOList();
        // An adapter is made only for a non-empty list, so it stays null otherwise and the delete
        // toggle below does nothing.
        if (goodsSkuList != null && goodsSkuList.size() > 0){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsinfolist.setLayoutManager(linearLayoutManager);
            goodsSkuListAdapter = new GoodsSkuListAdapter(this, goodsSkuList,goodsSpu );
            goodsinfolist.setAdapter(goodsSkuListAdapter);
            goodsSkuListAdapter.setDeleteskuClick(this);
        }

        // 切换列表的删除模式
        titleLookcommodityinfo.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodsSkuListAdapter == null) {
                    return;
                }
                // Flips the mode: the first tap turns delete mode on and the next turns it off.
                // notifyDataSetChanged then redraws every row in the new mode.
                if (flag){
                    goodsSkuListAdapter.setFlag(false);
                    flag = false;
                }else {
                    goodsSkuListAdapter.setFlag(true);
                    flag = true;
                }
                goodsSkuListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        titleLookcommodityinfo = (ImageTitleView) findViewById(R.id.title_lookcommodityinfo);
        goodsinfolist = (RecyclerView) findViewById(R.id.goodsinfolist);
        fabAddsku = (ImageButton) findViewById(R.id.fab_addsku);
    }

    @Override
    public void deletesku(int position, GoodsSku goodsSku) {

        //删除
        if (goodsSku.getCount()>0){
            Toast.makeText(this, "该商品有库存不能删除", Toast.LENGTH_SHORT).show();
            return;
        }
        deletegoodsku(position,goodsSku);
    }

    /**
     * Posts skuNo through postFormTaskRequestHead using a relative path. On success it removes the
     * item by object with List.remove(Object), so position plays no part, then redraws the
     * adapter.
     */
    private void deletegoodsku(int position, GoodsSku goodsSku) {
        Map<String, String> param = new HashMap<>();
        param.put("skuNo",goodsSku.getSkuNo());
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postFormTaskRequestHead("/api/goods/deleteGoodsSkuBySkuNo", param);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(LookCommodityActivity.this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(LookCommodityActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                goodsSkuList.remove(goodsSku);
                goodsSkuListAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(task);
    }
}
