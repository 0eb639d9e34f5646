/*
 * Shows a vertical list of boxes handed in by the caller and returns the one the user taps. The
 * caller passes a serializable list under "boxlist". A tap ends the screen with result code 33 and
 * the chosen box under "box", so the caller must check that code and key when it handles the
 * result.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudBoxListAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class CloudBoxListActivity extends BaseActivity implements CloudBoxListAdapter.OnItemClicklistener {
    private ImageTitleView titleChooseck;
    private RecyclerView chooseCangkuList;
    private List<CloudBox> cloudBoxList = new ArrayList<>();
    CloudBoxListAdapter cloudBoxListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseck.setTitle("选择盒子");
        // When the extra is absent the cast yields null, so no adapter is attached and the list
        // stays blank.
        cloudBoxList = (List<CloudBox>) getIntent().getSerializableExtra("boxlist");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCangkuList.setLayoutManager(manager);
        if(cloudBoxList != null){
            cloudBoxListAdapter = new CloudBoxListAdapter(this,cloudBoxList);
            chooseCangkuList.setAdapter(cloudBoxListAdapter);
            cloudBoxListAdapter.setOnItemClicklistener(this);
        }
    }
    private void initView(){
        titleChooseck = findViewById(R.id.title_chooseck);
        chooseCangkuList = findViewById(R.id.choose_cangku_list);
    }

    @Override
    public void onClick(int position, CloudBox cloudBox) {
        Intent intent = new Intent();
        intent.putExtra("box",cloudBox);
        // Result code 33 marks a box pick; the zone and rack pickers, which reuse the same layout,
        // return 11 and 22.
        setResult(33,intent);
        this.finish();
    }
}
