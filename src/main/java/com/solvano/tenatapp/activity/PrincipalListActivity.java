/*
 * Loads the tenant user list once when the activity is created and shows it in a vertical list.
 * Tapping a user marks that row selected, returns the user to the caller under the tenantUser
 * extra with result code 22, and closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PrincipalAdapter;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询使用人列表
 */
public class PrincipalListActivity extends BaseActivity implements PrincipalAdapter.OnItemClicklistener {

    private ImageTitleView titlePrincipal;
    private RecyclerView principalList;
    PrincipalAdapter principalAdapter;
    /**
     * The same instance is given to the adapter; it is only appended to, and the load runs once
     * per creation.
     */
    private List<TenantUser> tenantUserList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_principal_list);
        initView();
        titlePrincipal.setLeftOnClickListener(view->finish());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        principalList.setLayoutManager(linearLayoutManager);
        principalAdapter=new PrincipalAdapter(this,tenantUserList);
        principalList.setAdapter(principalAdapter);
        principalAdapter.setOnItemClicklistener(this);
        
        getPrincipalList();
    }
    //获取使用人列表
    private void getPrincipalList() {
        // An empty TenantUser is posted as the request body, with no filter fields set.
        TenantUser tenantUser=new TenantUser();
        HttpTask httpTask=new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantManage/getTenantUserList",tenantUser);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse=httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                // A null or empty list leaves the list empty and shows no message.
                if (innerResponse.getList()!=null&&innerResponse.getList().size()>0){
                    for (Object o:innerResponse.getList()){
                        // Each raw element is converted by the shared Jackson mapper into a
                        // TenantUser.
                        TenantUser tenant=JsonTool.OBJECT_MAPPER.convertValue(o,TenantUser.class);
                        tenantUserList.add(tenant);
                    }
                    principalAdapter.setTenantUserList(tenantUserList);
                    principalAdapter.notifyDataSetChanged();
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titlePrincipal = (ImageTitleView) findViewById(R.id.title_principal);
        principalList = (RecyclerView) findViewById(R.id.fuzerenlist);
    }

    @Override
    public void onClick(int position,TenantUser tenantUser) {
         // The selection is marked on the adapter before the result is set and the activity
         // finishes.
         principalAdapter.setSelected(position);
         Intent intent=new Intent();
         intent.putExtra("tenantUser",tenantUser);
        // The caller must match result code 22 and the tenantUser key; putExtra requires
        // TenantUser to be Serializable or Parcelable.
        setResult(22,intent);
         finish();
    }
}
