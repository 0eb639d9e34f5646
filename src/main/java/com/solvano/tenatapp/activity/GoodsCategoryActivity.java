/*
 * Lists the enabled goods categories of one level under a parent category, fetched from the
 * server, and returns the one the user taps to the caller. onCreate reads level and fatherNo from
 * the intent, titles the screen for levels 0 to 2 and requests the list. The response builds a new
 * adapter, and a tap marks that row, sets result code 200 with the category under "goodsCategory"
 * and closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsCategoryAdapter;
import com.solvano.tenatapp.model.GoodsCategory;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

//选择商品类别目录
public class GoodsCategoryActivity extends BaseActivity implements GoodsCategoryAdapter.OnItemClicklistener {


    private String fatherNo;
    private int level;

    private ImageTitleView titleChooseCk;
    private RecyclerView chooseCategoryList;
    private List<GoodsCategory> goodsCategoryList;


    GoodsCategoryAdapter goodsCategoryAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCategoryList.setLayoutManager(manager);
        // level defaults to 0 when the extra is absent; fatherNo is null then.
        level = getIntent().getIntExtra("level", 0);
        fatherNo = getIntent().getStringExtra("fatherNo");


        // Levels other than 0, 1 or 2 leave the layout's title unchanged.
        if (level == 0) {
            titleChooseCk.setTitle("选择一级目录");
        } else if (level == 1) {
            titleChooseCk.setTitle("选择二级目录");
        } else if (level == 2) {
            titleChooseCk.setTitle("选择三级目录");
        }
        titleChooseCk.setLeftOnClickListener(v -> finish());


        getGoodsCategory(level, fatherNo);
    }


    private void getGoodsCategory(int level, String fatherNo) {
        GoodsCategory goodsCategory = new GoodsCategory();
        goodsCategory.setLevel(level);
        goodsCategory.setFatherNo(fatherNo);
        // Restricts the query with leafNode 1 and enabled 1 alongside level and parent.
        goodsCategory.setLeafNode(1);
        goodsCategory.setEnabled(1);
        HttpTask<GoodsCategory> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/getGoodsCategoryList", goodsCategory);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {

                // On an empty list no adapter is attached, so nothing can be tapped and only the
                // toast appears.
                if (innerResponse.getList().size() > 0) {
                    goodsCategoryList = new ArrayList<>();
                    for (Object category : innerResponse.getList()) {
                        GoodsCategory goodsCategoryGet = JsonTool.OBJECT_MAPPER.convertValue(category, GoodsCategory.class);
                        goodsCategoryList.add(goodsCategoryGet);

                    }

                    goodsCategoryAdapter = new GoodsCategoryAdapter(this, goodsCategoryList);
                    chooseCategoryList.setAdapter(goodsCategoryAdapter);
                    goodsCategoryAdapter.setOnItemClicklistener(this);
                } else {
                    Toast.makeText(this, "无类别", Toast.LENGTH_LONG).show();
                }
            }
        });

        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleChooseCk = findViewById(R.id.title_chooseck);
        chooseCategoryList = findViewById(R.id.choose_cangku_list);

    }

    @Override
    public void onClick(int position,GoodsCategory goodsCategory) {
        goodsCategoryAdapter.setSelected(position);
        goodsCategoryAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("goodsCategory",goodsCategory);
        // The caller has to check for result code 200 rather than RESULT_OK, which is -1.
        setResult(200,intent);
        finish();
    }
}
