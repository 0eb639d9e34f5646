/*
 * Shows one rack's boxes and lets the user rename the rack, add a box or delete the rack, each
 * through a server request. The rack arrives as the "cloudRack" intent extra and supplies the keys
 * for every request. The box list is reloaded on each resume and whenever the string "refreshbox"
 * is posted on the default EventBus, which addBox itself posts after a successful add, so the
 * activity stays registered from onCreate until onDestroy. Each request is an HttpTask whose
 * runnable shows the server's message on failure and otherwise updates the screen.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudBoxAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.CloudRack;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudRackActivity extends BaseActivity {
    private ImageTitleView titleShelf;;
    private TextView shelfName;
    private ImageView addBoxButton;
    private RecyclerView cargoSpaceList;
    private Button deleteRack;
    /**
     * Holds the boxes from the latest successful load; the delete button checks it to refuse
     * deleting a rack that still has boxes.
     */
    private List<CloudBox> cloudBoxList = new ArrayList<>();
    /**
     * Read from the intent and used by every request, and by the add-box dialog for the zone and
     * rack names.
     */
    private CloudRack cloudRack;
    private CloudBoxAdapter cloudBoxAdapter;

    private TextView textRackTitle;
    private EditText addCloudRack;
    private Button cancelAddRack;
    private Button trueAddRack;
    /**
     * Shared by the rename dialog and the add-box dialog; button handlers dismiss whichever dialog
     * was assigned here last.
     */
    private AlertDialog dialog;

    private TextView boxZoneNum;
    private TextView boxRackNum;
    private EditText addCloudBoxFirst;
    private EditText addCloudBoxSecond;
    private EditText addCloudBoxThird;
    private ImageView addBox;
    private Button cancelAddBox;
    private Button trueAddBox;
    private View viewLine;
    /**
     * Counts the level fields revealed in the add-box dialog: 1 means only the first, 2 adds the
     * second, 3 adds the third. It is reset to 1 when the dialog opens, is cancelled or is
     * confirmed.
     */
    private int boxNum=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shelfinfo);
        initView();
        // Registered here so the "refreshbox" posts from addBox reach Event; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        titleShelf.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudRackActivity.this.finish();
            }
        });
        // The right-hand edit icon opens the rename dialog set up below.
        titleShelf.setRightImageResource(R.mipmap.edit_icro);
        titleShelf.setRightimgVisibility(View.VISIBLE);
        // The caller must supply this extra, because its name is read on the next line.
        cloudRack = (CloudRack) getIntent().getSerializableExtra("cloudRack");
        shelfName.setText(cloudRack.getRackName());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cargoSpaceList.setLayoutManager(manager);
        // The adapter starts on the empty list and is filled by getCloudBoxList, which onResume
        // calls after onCreate.
        cloudBoxAdapter = new CloudBoxAdapter(this,cloudBoxList);
        cargoSpaceList.setAdapter(cloudBoxAdapter);
        titleShelf.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog reuses the add-rack layout and changes only its title text.
                View view = LayoutInflater.from(CloudRackActivity.this).inflate(R.layout.layout_add_rack,null,false);
                textRackTitle = view.findViewById(R.id.text_huojiatitle);
                addCloudRack = view.findViewById(R.id.add_cloudrack);
                cancelAddRack = view.findViewById(R.id.cancle_addrack);
                trueAddRack = view.findViewById(R.id.ture_addrack);
                textRackTitle.setText("修改货架");
                dialog = new AlertDialog.Builder(CloudRackActivity.this).setView(view).create();
                dialog.show();
                cancelAddRack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCloudRack.setText("");
                        dialog.dismiss();
                    }
                });
                trueAddRack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label changes only after the server accepts the new name.
                        updateRack(addCloudRack.getText().toString());
                        dialog.dismiss();
                    }
                });
            }
        });

    }
    /**
     * Posts rackNo and the new name as a form. On success both the on-screen label and the
     * in-memory cloudRack take the new name, so later dialogs and requests see it.
     */
    private void updateRack(String rackName){
        Map<String,String> map = new HashMap<>();
        map.put("rackNo",cloudRack.getRackNo());
        map.put("rackName",rackName);
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/cloudRack/updateCloudRackNameByRackNo",map);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response = httpTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            shelfName.setText(rackName);
            cloudRack.setRackName(rackName);
            Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
        });
        HttpTool.asynRequest(httpTask);
    }
    /**
     * EventBus delivers any posted String here on the main thread; only the exact value
     * "refreshbox" triggers a reload, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String refreshbox){
        if(refreshbox.equals("refreshbox")){
            getCloudBoxList();
        }
    }
    /**
     * Reloading on every resume gives the first load after onCreate and keeps the list current
     * after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCloudBoxList();
    }
    /**
     * Each call inflates a fresh view, so all fields start blank; only the first level is
     * required.
     */
    private void showAddBoxDialog(){
        boxNum = 1;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_box,null,false);
        boxZoneNum = view.findViewById(R.id.box_zonenum);
        boxRackNum= view.findViewById(R.id.box_racknum);
        addCloudBoxFirst = view.findViewById(R.id.add_cloudbox_first);
        addCloudBoxSecond = view.findViewById(R.id.add_cloudbox_second);
        viewLine =view.findViewById(R.id.view_line);
        addCloudBoxThird = view.findViewById(R.id.add_cloudbox_third);
        addBox = view.findViewById(R.id.add_box);
        cancelAddBox = view.findViewById(R.id.cancle_addbox);
        trueAddBox= view.findViewById(R.id.ture_addbox);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        boxZoneNum.setText(cloudRack.getZoneName());
        boxRackNum.setText(cloudRack.getRackName());
        cancelAddBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCloudBoxFirst.setText("");
                dialog.dismiss();
                boxNum = 1;
            }
        });
        trueAddBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning before dismiss keeps the dialog open so the user can fill in the first
                // level.
                if(StrUtil.isEmpty(addCloudBoxFirst.getText().toString())){
                    Toast.makeText(CloudRackActivity.this,"第一层盒子必填",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Box name is built as zone-rack-first[-second[-third]]
                String secondText,thirdText;
                // With zone A, rack R1 and first 1: second 2 and third 3 give A-R1-1-2-3; both
                // blank give A-R1-1; only second 2 gives A-R1-1-2; only third 3 gives A-R1-1-3,
                // because the else branch joins them with a single dash.
                if(!StrUtil.isEmpty(addCloudBoxSecond.getText().toString())
                        &&!StrUtil.isEmpty(addCloudBoxThird.getText().toString())){
                     secondText =  "-"+addCloudBoxSecond.getText().toString()+"-";
                     thirdText = addCloudBoxThird.getText().toString();
                     secondText = secondText+thirdText;
                }else if(StrUtil.isEmpty(addCloudBoxSecond.getText().toString())
                        &&StrUtil.isEmpty(addCloudBoxThird.getText().toString())){
                    secondText = "";
                }else {
                    secondText =  "-"+addCloudBoxSecond.getText().toString();
                    thirdText = addCloudBoxThird.getText().toString();
                    secondText = secondText+thirdText;
                }
                addBox(cloudRack.getZoneName()+"-"+cloudRack.getRackName()+"-"+addCloudBoxFirst.getText().toString()+secondText);
                dialog.dismiss();
                boxNum = 1;
            }
        });
        addBox.setOnClickListener(v->{
            // Once the third field is shown boxNum is 3, so further taps only show the three-level
            // limit toast.
            if(boxNum>2){
                Toast.makeText(this,"最多添加三层",Toast.LENGTH_SHORT).show();
                return;
            }
            // The first tap reveals the second field and keeps the third hidden; the second tap
            // also shows the third field and the divider line.
            if(boxNum == 1){
                addCloudBoxSecond.setVisibility(View.VISIBLE);
                addCloudBoxThird.setVisibility(View.GONE);
                boxNum ++;
            }else if(boxNum == 2){
                addCloudBoxSecond.setVisibility(View.VISIBLE);
                addCloudBoxThird.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                boxNum ++;
            }
        });
    }
    /**
     * Fetches this rack's boxes by rackNo. On success it converts each raw entry to a CloudBox
     * with the shared JsonTool mapper, swaps the new list into the field and the adapter, and
     * redraws the whole list. On failure the old list stays in place.
     */
    private void getCloudBoxList(){
        Map<String,Object> map = new HashMap<>();
        map.put("rackNo",cloudRack.getRackNo());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/cloudBox/getCloudBoxByRackNo",map);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response = httpTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            List<CloudBox> cloudBoxList = new ArrayList<>();
            for(Object obj:response.getList()){
                cloudBoxList.add(JsonTool.OBJECT_MAPPER.convertValue(obj,CloudBox.class));
            }
            // Replacing the field keeps the delete check in onClick in step with what the adapter
            // shows.
            this.cloudBoxList = cloudBoxList;
            cloudBoxAdapter.setCloudBoxList(cloudBoxList);
            cloudBoxAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }
    /**
     * Copies the tenant, warehouse, zone and rack keys from the current rack so the new box is
     * filed under it, then sends the box as JSON.
     */
    private void addBox(String boxname){
        CloudBox cloudBox = new CloudBox();
        cloudBox.setOwnerTenantNo(cloudRack.getOwnerTenantNo());
        cloudBox.setUseTenantNo(cloudRack.getUseTenantNo());
        cloudBox.setWarehouseNo(cloudRack.getWarehouseNo());
        cloudBox.setZoneNo(cloudRack.getZoneNo());
        cloudBox.setRackNo(cloudRack.getRackNo());
        cloudBox.setBoxName(boxname);
        // The sort value is the current item count, which places the box after the existing ones:
        // with 4 boxes shown it gets sort 4. It falls back to 0 if there is no adapter.
        cloudBox.setSort(getCloudBoxAdapter()!= null?getCloudBoxAdapter().getItemCount():0);
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudBox/addCloudBoxOne",cloudBox);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response = httpTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
            // Rather than reloading directly, the post goes through EventBus and returns to Event,
            // which calls getCloudBoxList.
            EventBus.getDefault().post("refreshbox");
        });
        HttpTool.asynRequest(httpTask);
    }
    /**
     * Deletes the rack on the server; on success the screen closes, since the rack it shows no
     * longer exists.
     */
    private void delete(String rackNo){
        Map<String,String> map = new HashMap<>();
        map.put("rackNo",rackNo);
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/cloudRack/deleteCloudRackByRackNo",map);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response = httpTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this,"删除成功",Toast.LENGTH_LONG).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }
    /**
     * Handles the add-box and delete-rack buttons that initView wires to this activity. super runs
     * first so BaseActivity's own click handling still applies.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.add_canghuowei:
                showAddBoxDialog();
                break;
            case R.id.delete_huojia:
                // Deletion is refused while the last loaded list holds any box; a null or empty
                // list lets the request go out.
                if(cloudBoxList!=null&&cloudBoxList.size()>0){
                    Toast.makeText(this,"该货架下存在有货位，不能删除",Toast.LENGTH_SHORT).show();
                    return;
                }
                delete(cloudRack.getRackNo());
                break;
        }
    }

    private void initView(){
        titleShelf = (ImageTitleView)findViewById(R.id.title_shelf);
        shelfName = findViewById(R.id.shelf_name);
        addBoxButton = (ImageView)findViewById(R.id.add_canghuowei);
        cargoSpaceList = findViewById(R.id.cargospacelist);
        deleteRack = findViewById(R.id.delete_huojia);
        // The activity itself is the listener, so both clicks land in onClick and are told apart
        // by view id.
        addBoxButton.setOnClickListener(this);
        deleteRack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives addBox the adapter whose item count becomes the new box's sort value.
     */
    public CloudBoxAdapter getCloudBoxAdapter() {
        return cloudBoxAdapter;
    }
}
