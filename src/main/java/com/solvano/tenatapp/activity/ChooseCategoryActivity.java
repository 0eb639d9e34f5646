/*
 * Lets the user pick a three-level goods category chain one level at a time, then passes the
 * chosen numbers on to AddCommodityActivity. Each row click opens GoodsCategoryActivity for a
 * result with a level (0, 1 or 2) and a parent number. The picks come back through
 * onActivityResult, matched by request codes 100 to 102. fatherNo is shared between the levels: it
 * holds the first pick's number, then the second pick's, so that the third level is queried under
 * the second. The intended order is first, then second, then third, then submit.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsCategory;
import com.solvano.tenatapp.view.ImageTitleView;

public class ChooseCategoryActivity extends BaseActivity {


    private TextView commodityFirstLm;
    private TextView commoditySecondLm;
    private TextView commodityThirdLm;
    private Button commitCategory;
    private ImageTitleView titleCategory;
    private RelativeLayout rlFirst;
    private RelativeLayout rlSecond;
    private RelativeLayout rlThird;

    /**
     * Parent number sent when opening the third level; case 100 sets it to the first pick's number
     * and case 101 overwrites it with the second pick's.
     */
    private String fatherNo;
    private String firstNo;
    private String secondNo;
    private String thirdNo;
    /**
     * Last category objects returned for each level; only their names and numbers are read, and
     * the first-level reset sets the lower two back to null.
     */
    GoodsCategory goodsCategory1;
    GoodsCategory goodsCategory2;
    GoodsCategory goodsCategory3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_goods_leimu);
        initView();
        //标题栏左边图标返回点击事件
        titleCategory.setLeftOnClickListener(v -> this.finish());

    }

    private void initView() {
        commodityFirstLm = (TextView) findViewById(R.id.commodity_firstlm);
        commoditySecondLm = (TextView) findViewById(R.id.commodity_secondlm);
        commodityThirdLm = (TextView) findViewById(R.id.commodity_thirdlm);
        commitCategory = (Button) findViewById(R.id.commit_leimu);
        titleCategory = (ImageTitleView) findViewById(R.id.title_leimu);
        rlFirst = (RelativeLayout) findViewById(R.id.rl_first);
        rlSecond = (RelativeLayout) findViewById(R.id.rl_second);
        rlThird = (RelativeLayout) findViewById(R.id.rl_third);

        // The activity itself is the listener, so every row and the submit button are routed
        // through the switch in onClick.
        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);
        rlThird.setOnClickListener(this);
        commitCategory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            //提交
            case R.id.commit_leimu:
                // Submit needs a third-level number; a first-level pick resets it to null, so the
                // toast shows until the third level is chosen again.
                if (StrUtil.isEmpty(thirdNo)) {
                    Toast.makeText(this, "请先选择分类", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent = new Intent(this,AddCommodityActivity.class);
                intent.putExtra("first",firstNo);
                intent.putExtra("second",secondNo);
                intent.putExtra("third",thirdNo);
                startActivity(intent);
                break;
            // 一级类目
            case R.id.rl_first:
                intent = new Intent(this, GoodsCategoryActivity.class);
                // The top level is requested with level 0 and the fixed parent value "no", since
                // it has no parent category.
                intent.putExtra("level",0);
                intent.putExtra("fatherNo","no");
                startActivityForResult(intent,100);
                break;
            //二级类目
            case R.id.rl_second:
                // The guard checks the shown first-level name rather than firstNo; both are set
                // together when request 100 returns with code 200.
                if (StrUtil.isNotEmpty(commodityFirstLm.getText().toString())){
                    intent = new Intent(this, GoodsCategoryActivity.class);
                    intent.putExtra("level",1);
                    intent.putExtra("fatherNo",firstNo);
                    startActivityForResult(intent,101);
                }else{
                    Toast.makeText(this, "上级级类目不能为空,请先选择上级类目", Toast.LENGTH_SHORT).show();
                }
                break;
            //三级类目
            case R.id.rl_third:
                if (StrUtil.isNotEmpty(commoditySecondLm.getText().toString())){
                    intent = new Intent(this, GoodsCategoryActivity.class);
                    intent.putExtra("level",2);
                    // fatherNo holds the second pick's number here, so picking first "A" and then
                    // second "B" opens the third level under "B".
                    intent.putExtra("fatherNo",fatherNo);
                    startActivityForResult(intent,102);
                }else{
                    Toast.makeText(this, "上级级类目不能为空,请先选择上级类目", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            case 100:
                // Only result code 200 counts as a pick; any other code, such as backing out of
                // the chooser, leaves the current selections as they were.
                if (resultCode == 200) {
                    goodsCategory1 = (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    commodityFirstLm.setText(goodsCategory1.getCategoryName());
                    fatherNo = goodsCategory1.getCategoryNo();
                    firstNo = goodsCategory1.getCategoryNo();
                    // A new first level clears the lower levels' objects, numbers and labels, so a
                    // second or third pick made under an earlier first level can't be submitted
                    // with it.
                    goodsCategory2 = null;
                    goodsCategory3 = null;
                    secondNo = null;
                    thirdNo = null;
                    commoditySecondLm.setText("");
                    commodityThirdLm.setText("");
                }
                break;
            case 101:
                if (resultCode == 200) {
                    goodsCategory2 = (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    commoditySecondLm.setText(goodsCategory2.getCategoryName());
                    // Switching fatherNo to the second pick makes the next third-level request use
                    // this category as its parent.
                    fatherNo = goodsCategory2.getCategoryNo();
                    secondNo = goodsCategory2.getCategoryNo();
                }
                break;
            case 102:
                if (resultCode == 200) {
                    goodsCategory3 = (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    commodityThirdLm.setText(goodsCategory3.getCategoryName());
                    thirdNo = goodsCategory3.getCategoryNo();
                }
                break;
        }
    }

}
