/*
 * Shows three fixed stock-in type options in a vertical list and returns the tapped one in one of
 * two ways. The choice depends on the "status" extra read in onCreate. When it equals "add", the
 * type goes back to the caller as an activity result. Otherwise it is posted as a ChooseRuku event
 * on the default EventBus. The screen closes after either path.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.TypeInfoAdapter;
import com.solvano.tenatapp.model.ChooseRuku;
import com.solvano.tenatapp.model.TypeInfo;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseRukuTypeActivity extends BaseActivity implements TypeInfoAdapter.OnItemClicklistener {

    private ImageTitleView titleRktype; private RecyclerView chooseRktypeList; private String ruinfo; private String status;
    TypeInfoAdapter typeInfoAdapter;
    private List<TypeInfo> typeInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chooserukutype);
        initView();
        // status is read once. It is null when the caller does not supply the extra.
        status= getIntent().getStringExtra("status");
        titleRktype.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inittype();
    }
    private void inittype() {
        // The list is built fresh here, with every entry unselected.
        typeInfoList=new ArrayList<>();
        TypeInfo info1=new TypeInfo("期初入库",false);
        TypeInfo info2=new TypeInfo("采购入库",false);
        TypeInfo info3=new TypeInfo("直接入库",false);
        typeInfoList.add(info1);
        typeInfoList.add(info2);
        typeInfoList.add(info3);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseRktypeList.setLayoutManager(layoutManager);
        typeInfoAdapter= new TypeInfoAdapter(this,typeInfoList);
        chooseRktypeList.setAdapter(typeInfoAdapter);
        typeInfoAdapter.setOnItemClicklistener(this);
    }
    @Override
    public void onClick(int position, String info) {
        ruinfo=info;
        typeInfoAdapter.setSelected(position);
        typeInfoAdapter.notifyDataSetChanged();
        // StrUtil.isNotEmpty rules out null before equals is called. A null, empty or other status
        // falls through to the EventBus branch.
        if (StrUtil.isNotEmpty(status)&&status.equals("add")){
            Intent intent=new Intent();
            intent.putExtra("type",info);
            // The caller gets result code 11 with the extra "type", so its onActivityResult must
            // test for 11 and not RESULT_OK.
            setResult(11,intent);
        }else {
            // The type goes in the third constructor argument, while the status picker fills the
            // second. This keeps the two choices apart in the same event class.
            ChooseRuku chooseRuku=new ChooseRuku("","",ruinfo);
            EventBus.getDefault().post(chooseRuku);
        }
        // setResult is called before finish, which is needed for the result to reach the caller.
        finish();
    }
    private void initView() {
        titleRktype = (ImageTitleView) findViewById(R.id.title_rktype);
        chooseRktypeList = (RecyclerView) findViewById(R.id.choose_rktype_list);
    }
}
