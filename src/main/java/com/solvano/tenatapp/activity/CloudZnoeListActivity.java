/*
 * Shows a vertical list of zones passed in by the caller and returns the one tapped. It reads a
 * serializable list under "zonelist" and fills the shared picker layout. A tap finishes the screen
 * with result code 11 and the zone under "zone".
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudZoneListAdapter;
import com.solvano.tenatapp.model.CloudZone;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class CloudZnoeListActivity extends BaseActivity implements CloudZoneListAdapter.OnItemClicklistener {
    private ImageTitleView titleChooseck;
    private RecyclerView chooseCangkuList;
    private List<CloudZone> cloudZoneList = new ArrayList<>();
    CloudZoneListAdapter cloudZoneAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseck.setTitle("选择库区");
        // If the caller sent no list the cast gives null, so no adapter or listener is set and the
        // list stays empty.
        cloudZoneList = (List<CloudZone>) getIntent().getSerializableExtra("zonelist");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCangkuList.setLayoutManager(manager);
        if(cloudZoneList != null){
            cloudZoneAdapter = new CloudZoneListAdapter(this,cloudZoneList);
            chooseCangkuList.setAdapter(cloudZoneAdapter);
            cloudZoneAdapter.setOnItemClicklistener(this);
        }
    }
    private void initView(){
        titleChooseck = findViewById(R.id.title_chooseck);
        chooseCangkuList = findViewById(R.id.choose_cangku_list);
    }

    @Override
    public void onClick(int position, CloudZone cloudZone) {
        Intent intent = new Intent();
        intent.putExtra("zone",cloudZone);
        // Code 11 lets the caller tell a zone pick apart from the rack (22) and box (33) pickers.
        setResult(11,intent);
        this.finish();
    }
}
