/*
 * Lets the user pick a daily income or expense category and returns it to the caller. The
 * 'dailytype' extra sets the direction and the title. The list is requested from the server on
 * every onResume and loaded into one list that the adapter displays. A tap sends the chosen item
 * back as the activity result and closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseOrderTypeAdapter;
import com.solvano.tenatapp.model.InOutOrderCategoryIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 录单收支类别
 *
 */

public class InOutOrderCategoryActivity extends BaseActivity implements ChooseOrderTypeAdapter.OnItemClicklistener {
    private ImageTitleView titleChooseCk;
    private RecyclerView chooseCkList;


    /**
     * Built over the same list instance that the request callback refills.
     */
    ChooseOrderTypeAdapter chooseOrderTypeAdapter;

    /**
     * Cash direction: 1 for income, and 0 for expense, which is also the default when the extra is
     * absent. It is sent as the request filter as well.
     */
    int typeId;

    private List<InOutOrderCategoryIO> inOutOrderCategoryIOS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();

        typeId = getIntent().getIntExtra("dailytype", 0);

        // The two checks are independent, so a value other than 0 or 1 keeps the title from the
        // layout.
        if (typeId==1){

            titleChooseCk.setTitle("日常收入类别");


        } if (typeId==0){

            titleChooseCk.setTitle("日常支出类别");

        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCkList.setLayoutManager(layoutManager);


        chooseOrderTypeAdapter = new ChooseOrderTypeAdapter(this, inOutOrderCategoryIOS);
        chooseCkList.setAdapter(chooseOrderTypeAdapter);

        chooseOrderTypeAdapter.setOnItemClicklistener(this);

        titleChooseCk.setLeftOnClickListener(v -> finish());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here covers the first display, since onResume follows onCreate, and also
        // refreshes the list after returning from another screen.
        getInOutOrderCategoryList(typeId);
    }

    //获取收支类别集合
    private void getInOutOrderCategoryList(int cashDirection) {

        InOutOrderCategoryIO inOutOrderCategoryIO = new InOutOrderCategoryIO();
        inOutOrderCategoryIO.setCashDirection(cashDirection);

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(InOutOrderCategoryActivity.this);
        // The request body carries only cashDirection.
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getInOutOrderCategoryList", inOutOrderCategoryIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the toast is shown and the previously loaded list stays as it was.
            if (innerResponse.failed()) {
                Toast.makeText(InOutOrderCategoryActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // 每次返回界面都会重新请求，先清空旧数据
            inOutOrderCategoryIOS.clear();
            for (Object obj : innerResponse.getList()) {
                // Each raw element is converted to InOutOrderCategoryIO with the shared Jackson
                // mapper.
                InOutOrderCategoryIO inOutOrderCategoryIO1 = JsonTool.OBJECT_MAPPER.convertValue(obj, InOutOrderCategoryIO.class);
                inOutOrderCategoryIOS.add(inOutOrderCategoryIO1);

            }


            // The refilled list is handed back to the adapter and the whole list is redrawn.
            chooseOrderTypeAdapter.setTypeInfos(inOutOrderCategoryIOS);
            chooseOrderTypeAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);


    }


    private void initView() {
        titleChooseCk = (ImageTitleView) findViewById(R.id.title_chooseck);
        chooseCkList = (RecyclerView) findViewById(R.id.choose_cangku_list);
    }


    @Override
    public void onClick(int position, InOutOrderCategoryIO inOutOrderCategoryIO) {

        // Marks the tapped row as selected, although the screen finishes right after.
        chooseOrderTypeAdapter.setSelected(position);
        chooseOrderTypeAdapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra("type", inOutOrderCategoryIO);
        // The caller gets the chosen item under 'type' with result code 10, so it has to match on
        // 10 rather than RESULT_OK.
        setResult(10, intent);
        finish();
    }

}
