/*
 * Shows a vertical list of racks passed in by the caller and returns the one tapped. The list
 * arrives as a serializable extra under "racklist" and fills the shared picker layout. A tap
 * finishes the screen with result code 22 and the rack under "rack".
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudRackListAdapter;
import com.solvano.tenatapp.model.CloudRack;
import com.solvano.tenatapp.model.CloudZone;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class CloudRackListActivity extends BaseActivity implements CloudRackListAdapter.OnItemClicklistener {
    private ImageTitleView titleChooseck;
    private RecyclerView chooseCangkuList;
    private List<CloudRack> cloudRackList = new ArrayList<>();
    CloudRackListAdapter cloudRackListAdapter;
    CloudZone cloudZone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseck.setTitle("选择货架");
        // A missing extra gives null, so the adapter and click listener are skipped and nothing is
        // shown.
        cloudRackList = (List<CloudRack>) getIntent().getSerializableExtra("racklist");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCangkuList.setLayoutManager(manager);
        if(cloudRackList != null){
            cloudRackListAdapter = new CloudRackListAdapter(this,cloudRackList);
            chooseCangkuList.setAdapter(cloudRackListAdapter);
            cloudRackListAdapter.setOnItemClicklistener(this);
        }
    }
    private void initView(){
        titleChooseck = findViewById(R.id.title_chooseck);
        chooseCangkuList = findViewById(R.id.choose_cangku_list);
    }

    /**
     * Returns the whole rack object rather than its position, so the caller needs no copy of the
     * list to resolve the pick.
     */
    @Override
    public void onClick(int position, CloudRack cloudRack) {
        Intent intent = new Intent();
        intent.putExtra("rack",cloudRack);
        // Code 22 sets this result apart from the zone (11) and box (33) pickers, which use the
        // same layout.
        setResult(22,intent);
        this.finish();
    }
}
