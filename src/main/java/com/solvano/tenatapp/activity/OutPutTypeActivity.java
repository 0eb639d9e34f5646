/*
 * Shows a fixed list of four outbound types and hands the tapped name back to the calling screen.
 * initType fills the list and registers this activity as the adapter's item listener. onClick
 * marks the selection, returns the name under the extra "type" with result code 100, and closes
 * the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.TypeInfoAdapter;
import com.solvano.tenatapp.model.TypeInfo;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class OutPutTypeActivity extends BaseActivity implements TypeInfoAdapter.OnItemClicklistener {
    private ImageTitleView titleRkType;
    private RecyclerView chooseRkTypeList;
    private List<TypeInfo> typeInfoList;
    private TypeInfoAdapter typeInfoAdapter;
    private String typeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chooserukutype);
        initView();
        titleRkType.setLeftOnClickListener(view -> {
            finish();
        });
        initType();
    }

    /**
     * Every type starts unselected, and these labels are exactly the strings returned to the
     * caller.
     */
    private void initType() {
        typeInfoList = new ArrayList<>();
        TypeInfo typeInfo = new TypeInfo("线上订单",false);
        TypeInfo typeInfo2 = new TypeInfo("直接出库",false);
        TypeInfo typeInfo3 = new TypeInfo("线下订单",false);
        TypeInfo typeInfo4 = new TypeInfo("库存变更",false);
        typeInfoList.add(typeInfo);
        typeInfoList.add(typeInfo2);
        typeInfoList.add(typeInfo3);
        typeInfoList.add(typeInfo4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chooseRkTypeList.setLayoutManager(linearLayoutManager);
        typeInfoAdapter = new TypeInfoAdapter(this,typeInfoList);
        chooseRkTypeList.setAdapter(typeInfoAdapter);
        typeInfoAdapter.setOnItemClicklistener(this);
    }

    /**
     * The result code is 100 rather than RESULT_OK, so callers must test for 100 before reading
     * the "type" extra. Backing out through the title button returns no type.
     */
    @Override
    public void onClick(int position, String typeName) {
        this.typeName = typeName;
        typeInfoAdapter.setSelected(position);
        typeInfoAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("type", typeName);
        setResult(100, intent);
        finish();
    }

    private void initView() {
        titleRkType = (ImageTitleView)findViewById(R.id.title_rktype);
        chooseRkTypeList = (RecyclerView) findViewById(R.id.choose_rktype_list);
    }
}
