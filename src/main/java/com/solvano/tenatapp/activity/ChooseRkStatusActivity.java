/*
 * Shows three fixed stock-in status options in a vertical list. A tap marks the row as selected
 * and posts a ChooseRuku event on the default EventBus with the chosen status text, then closes
 * the screen. No result is returned through setResult; the EventBus post is the only output.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.TypeInfoAdapter;
import com.solvano.tenatapp.model.ChooseRuku;
import com.solvano.tenatapp.model.TypeInfo;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseRkStatusActivity extends BaseActivity implements TypeInfoAdapter.OnItemClicklistener {

    private ImageTitleView titleChooseck; private RecyclerView chooseRkstatusList; private String ruinfo;
    TypeInfoAdapter typeInfoAdapter;
    private List<TypeInfo> typeInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chooserkstatus);
        initView();
        titleChooseck.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initstatus();
    }
    private void initstatus() {
        // The list is rebuilt on every onCreate, with all three entries unselected (false).
        typeInfoList=new ArrayList<>();
        TypeInfo info1=new TypeInfo("待入库",false);
        TypeInfo info2=new TypeInfo("部分入库",false);
        TypeInfo info3=new TypeInfo("已入库",false);
        typeInfoList.add(info1);
        typeInfoList.add(info2);
        typeInfoList.add(info3);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseRkstatusList.setLayoutManager(layoutManager);
        typeInfoAdapter= new TypeInfoAdapter(this,typeInfoList);
        chooseRkstatusList.setAdapter(typeInfoAdapter);
        // Registering this activity means the adapter reports taps through onClick(position, info)
        // below.
        typeInfoAdapter.setOnItemClicklistener(this);
    }
    @Override
    public void onClick(int position, String info) {
        ruinfo=info;
        // The row is marked selected and the list refreshed before the event is sent, even though
        // finish follows immediately.
        typeInfoAdapter.setSelected(position);
        typeInfoAdapter.notifyDataSetChanged();
        // Only the second constructor argument carries the status; the first and third are empty
        // strings.
        ChooseRuku chooseRuku=new ChooseRuku("",ruinfo,"");
        // The event is posted before finish, so it is sent while this activity is still running.
        EventBus.getDefault().post(chooseRuku);
        finish();
    }
    private void initView() {
        titleChooseck = (ImageTitleView) findViewById(R.id.title_chooseck);
        chooseRkstatusList = (RecyclerView) findViewById(R.id.choose_rkstatus_list);
    }
}
