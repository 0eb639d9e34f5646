/*
 * Lets the user pick a three-level goods category and then pass the chosen numbers on to
 * AddCommodityActivity. Each level is picked in GoodsCategoryActivity, which is started for a
 * result with request code 100, 101 or 102 and given the level index and parent number. A result
 * with code 200 carries a serialized GoodsCategory: its name fills that level's label and its
 * number is stored. A level can only be opened once the label above it is filled, and picking a
 * new first level clears both lower levels. Commit is refused until a third-level number exists.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsCategory;
import com.solvano.tenatapp.view.ImageTitleView;

public class ChooseLeimuActivity extends BaseActivity {
    private TextView commodityFirstlm; private ImageTitleView titleLeimu; private RelativeLayout rlFirst; private Button commitLeimu;
    private RelativeLayout rlSecond; private RelativeLayout rlThird;
    /**
     * goodsCategory1..3 hold the last category returned for each level; firstno, secondno and
     * thirdno are the category numbers sent on commit.
     */
    GoodsCategory goodsCategory1,goodsCategory2,goodsCategory3;private TextView commoditySecondlm;private TextView commodityThirdlm;private String firstno;private String secondno;private String thirdno; private String fatherNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_goods_leimu);
        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();
        titleLeimu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
   @Override
    public void onClick(View view) {
        super.onClick(view);
        // All four views handled here are given this activity as their click listener in initView.
        switch (view.getId()){
            case R.id.rl_first:
                Intent first=new Intent(ChooseLeimuActivity.this,GoodsCategoryActivity.class);
                // The top level uses index 0 and the literal "no" as its parent number. Request
                // code 100 sends the result to the first case of onActivityResult.
                first.putExtra("level",0);
                first.putExtra("fatherNo","no");
                startActivityForResult(first,100);
                break;
            case R.id.rl_second:
                // The label is checked rather than firstno. Both are set in the same result step,
                // so a non-empty label means a first-level number was stored.
                if (StrUtil.isNotEmpty(commodityFirstlm.getText().toString())){
                    Intent second=new Intent(ChooseLeimuActivity.this,GoodsCategoryActivity.class);
                    second.putExtra("level",1);
                    // The first-level number is the parent of the second level.
                    second.putExtra("fatherNo",firstno);
                    startActivityForResult(second,101);
                }else {
                    Toast.makeText(this,"上级级类目不能为空,请先选择上级类目",Toast.LENGTH_SHORT).show();
                }
              break;
            case R.id.rl_third:
                // The third level needs a second-level label and uses secondno as its parent
                // number, which mirrors the second-level gate.
                if (StrUtil.isNotEmpty(commoditySecondlm.getText().toString())){
                    Intent third=new Intent(ChooseLeimuActivity.this,GoodsCategoryActivity.class);
                    third.putExtra("level",2);
                    third.putExtra("fatherNo",secondno);
                    startActivityForResult(third,102);
                }else {
                    Toast.makeText(this,"上级级类目不能为空,请先选择上级类目",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.commit_leimu:
                // Numbers that were never set, or were cleared, print here as "null".
                Log.i("------add",firstno+"--"+secondno+"--"+thirdno);
                // Only thirdno is checked. StrUtil.isEmpty is true for both null and "", so commit
                // is blocked until a third-level result has arrived.
                if (StrUtil.isEmpty(thirdno))
                {
                    Toast.makeText(this,"请先选择分类",Toast.LENGTH_SHORT).show();
                }else {
                    // The three numbers go out as the extras "first", "second" and "third".
                    // startActivity is used without finish, so this screen stays on the back
                    // stack.
                    Intent intent=new Intent(ChooseLeimuActivity.this, AddCommodityActivity.class);
                    intent.putExtra("first",firstno);
                    intent.putExtra("second",secondno);
                    intent.putExtra("third",thirdno);
                    startActivity(intent);
                }
                break;
            default:break;
        }
    }

    private void initView() {
        commodityFirstlm = (TextView) findViewById(R.id.commodity_firstlm);
        commoditySecondlm = (TextView) findViewById(R.id.commodity_secondlm);
        commodityThirdlm = (TextView) findViewById(R.id.commodity_thirdlm);
         commitLeimu = (Button) findViewById(R.id.commit_leimu);
         titleLeimu = (ImageTitleView) findViewById(R.id.title_leimu);
        rlFirst = (RelativeLayout) findViewById(R.id.rl_first);
        rlSecond = (RelativeLayout) findViewById(R.id.rl_second);
        rlThird = (RelativeLayout) findViewById(R.id.rl_third);
        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);
        rlThird.setOnClickListener(this);
        commitLeimu.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones used in onClick, so each case updates exactly one
        // level.
        switch (requestCode){
            case 100:
               // Only result code 200 is treated as a pick. Any other code leaves the labels and
               // numbers unchanged, and data is not read.
               if (resultCode==200){
                   goodsCategory1= (GoodsCategory) data.getSerializableExtra("goodsCategory");
                 commodityFirstlm.setText(goodsCategory1.getCategoryName());
                  fatherNo=goodsCategory1.getCategoryNo();
                   firstno=goodsCategory1.getCategoryNo();
                   // Lower levels were chosen under the previous parent, so they are cleared. For
                   // example, after choosing A > B > C, picking a new first level D blanks B and
                   // C, and commit is refused until a third level is chosen again.
                   secondno=null;
                   thirdno=null;
                   commoditySecondlm.setText("");
                   commodityThirdlm.setText("");
               }
                break;
            case 101:
                if (resultCode==200){
                    goodsCategory2= (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    commoditySecondlm.setText(goodsCategory2.getCategoryName());
                    fatherNo=goodsCategory2.getCategoryNo();
                    secondno=goodsCategory2.getCategoryNo();
                }
                break;
            case 102:
                if (resultCode==200){
                    goodsCategory3= (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    commodityThirdlm.setText(goodsCategory3.getCategoryName());
                    // Setting thirdno is what lets the commit branch go through.
                    thirdno=goodsCategory3.getCategoryNo();
                }
                break;
            default:break;
        }
    }
}
