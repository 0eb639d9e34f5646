/*
 * Lets the user pick a unit of measure from a list loaded from the server and returns the chosen
 * name to the calling screen. onCreate sets up the title bar and a vertical list, then getUnitList
 * posts the request. When the response succeeds, its list is turned into Unit objects and put in a
 * UnitAdapter. That adapter then calls back onClick, which returns the picked name with result
 * code 22 and closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.UnitAdapter;
import com.solvano.tenatapp.model.Unit;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends BaseActivity implements UnitAdapter.OnItemClicklistener {

    private ImageTitleView titleChooseck;
    private RecyclerView chooseCangkuList;
    /**
     * Rebuilt from the response each time the list loads; the adapter holds this same list.
     */
    private List<Unit> unitList;
    /**
     * Stays null until the first successful load, so item clicks can only arrive after that point.
     */
    UnitAdapter unitAdapter;
    private Unit unitinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseck.setTitle("计量单位");

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chooseCangkuList.setLayoutManager(linearLayoutManager);
        titleChooseck.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getUnitList();

    }

    private void getUnitList() {
        // An empty Unit is sent as the JSON body, so no filter fields are set.
        Unit unit = new Unit();
        HttpTask<Unit> httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/getUnitList",unit);
        httpTask.setInner(true);
        // The callback reads the response that HttpTool.asynRequest stores on this task, so it
        // must be set before the request is sent.
        httpTask.setRunnable(()->{
            InnerResponse innerResponse=httpTask.getInnerResponse();
            Log.i("--------unitlist",innerResponse.getMessage()+innerResponse.getList().toString());
            if(innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_LONG).show();
            }else{
                unitList=new ArrayList<>();
                // Each list entry arrives as a generic decoded object (for example a map), and
                // Jackson's convertValue maps its fields onto Unit.
                for(Object o:innerResponse.getList()){
                    Unit unit1= JsonTool.OBJECT_MAPPER.convertValue(o,Unit.class);
                    unitList.add(unit1);
                }
                unitAdapter = new UnitAdapter(this,unitList);
                chooseCangkuList.setAdapter(unitAdapter);
                // The listener is attached only after the adapter is built, because clicks are
                // routed to this activity's onClick.
                unitAdapter.setOnItemClicklistener(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleChooseck=findViewById(R.id.title_chooseck);
        chooseCangkuList=findViewById(R.id.choose_cangku_list);
    }

    @Override
    public void onClick(int position, Unit unit) {
        unitinfo=unit;
        unitAdapter.setSelected(position);
        unitAdapter.notifyDataSetChanged();
        Intent intent=new Intent();
        intent.putExtra("unitname",unitinfo.getName());
        // The caller must check for result code 22 and read the "unitname" extra; no other fields
        // of the unit are returned.
        setResult(22,intent);
        finish();
    }
}
