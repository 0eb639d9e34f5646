/*
 * Shows the stock of every SKU of one goods SPU in a vertical list. onCreate binds the views,
 * reads the SPU from the intent extra "goodsspu", and hands its SKU list to a SkuStockListAdapter.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SkuStockListAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.List;

public class LookStockSkuListActivity extends BaseActivity {
    private ImageTitleView titleLookCommodityInfo;
    private RecyclerView goodsInfoList;
    private SkuStockListAdapter skuStockListAdapter;

    /**
     * 商品SKU
     */
    private List<GoodsSku> goodsSkuList;
    private GoodsSpu goodsSpu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_look_commodityinfo);
        initView();
        titleLookCommodityInfo.setTitle("查看商品库存信息");
        titleLookCommodityInfo.setLeftOnClickListener(v -> {
            finish();
        });


        // The intent must carry a GoodsSpu under "goodsspu"; a missing extra makes the next line
        // throw.
        goodsSpu = (GoodsSpu) getIntent().getSerializableExtra("goodsspu");

        goodsSkuList = goodsSpu.getGoodsSkuIOList();
        // A null or empty SKU list leaves the RecyclerView with no layout manager or adapter, so
        // the screen shows only the title.
        if (goodsSkuList != null && goodsSkuList.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsInfoList.setLayoutManager(layoutManager);
            skuStockListAdapter = new SkuStockListAdapter(this, goodsSkuList);
            goodsInfoList.setAdapter(skuStockListAdapter);

        }


    }



    /**
     * Looks up the title bar and list; it must run before onCreate sets the title or the adapter.
     */
    private void initView() {
        titleLookCommodityInfo = (ImageTitleView) findViewById(R.id.title_lookcommodityinfo);
        goodsInfoList = (RecyclerView) findViewById(R.id.goodsinfolist);
    }
}
