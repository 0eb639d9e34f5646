/*
 * Loads the tenant's pending-task counts from the server and shows them as nine labelled rows plus
 * a total in the title. onCreate wires the adapter to the waitToDos list, starts the first load,
 * and sets pull-to-refresh to clear that list and load again. getWaitTodo sends an asynchronous
 * request whose callback converts the response into a WaitToDo, appends the rows to the same list
 * the adapter holds, and notifies the adapter.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.WaitTodoAdapter;
import com.solvano.tenatapp.model.WaitToDo;
import com.solvano.tenatapp.model.WaitToDoModel;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitToDoActivity extends BaseActivity {

    private LinearLayout llTodoBack;
    private ImageView todoTitleBack;
    private TextView todoTitleName;
    private RecyclerView waitTodoList;
    private SmartRefreshLayout refreshWaitTodo;
    private WaitTodoAdapter waitTodoAdapter;
    /**
     * Created at declaration and handed to the adapter in onCreate, so the adapter and
     * getWaitTodo's callback work on the same list instance.
     */
    private List<WaitToDoModel> waitToDos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wait_todo);
        initView();
        llTodoBack.setOnClickListener(view -> {
            finish();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        waitTodoList.setLayoutManager(linearLayoutManager);
        waitTodoAdapter = new WaitTodoAdapter(waitToDos, this);
        waitTodoList.setAdapter(waitTodoAdapter);
        getWaitTodo();
        refreshWaitTodo.setOnRefreshListener(refreshLayout -> {
            // The list is emptied before the request because the callback only appends; without
            // this, each refresh would add another nine rows under the old ones.
            waitToDos.clear();
            getWaitTodo();
            // The refresh indicator is closed after a fixed delay of 2000 ms, not when the
            // response arrives.
            refreshLayout.finishRefresh(2000);
        });
    }

    /**
     * Builds the request, then hands it to HttpTool.asynRequest; the runnable set on the task
     * handles the result, reading it back through task.getInnerResponse().
     */
    private void getWaitTodo() {
        Map<String, Object> params = new HashMap<>();
        // The app's getS() value is sent JSON-serialized under the key s.
        params.put("s", JsonTool.writeValueAsString(getApp().getS()));
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.getTaskRequestHead("/api/tenantStatistics/getWaitToDoStatistics", params);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            // On failure the server message is shown and neither the title nor the list is
            // touched.
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            WaitToDo wtd = JsonTool.OBJECT_MAPPER.convertValue(response.getObject(), WaitToDo.class);
            // The title total adds these eight counters and the three pending-out counts, so it is
            // the sum of the rows below.
            int count = wtd.getInCashFlowCount() + wtd.getInputWarehouseCount() + wtd.getOutCashFlowCount() +
                    wtd.getPurchaseOrderCount() + wtd.getPurchaseReturnsCount() + wtd.getSellOfflineCount() +
                    wtd.getSellOffReturnsCount() + wtd.getTenantCustomerCount() +
                    wtd.getOutWarehouseBillStatisticsResp().getEditCount() + wtd.getOutWarehouseBillStatisticsResp().getSellCount() +
                    wtd.getOutWarehouseBillStatisticsResp().getSellOffCount();
            todoTitleName.setText("待办事项（" + count + "）");
            WaitToDoModel purchase_order = new WaitToDoModel("采购单待审核", wtd.getPurchaseOrderCount());
            WaitToDoModel pur_re = new WaitToDoModel("采购退货单待审核", wtd.getPurchaseReturnsCount());
            WaitToDoModel sell_one = new WaitToDoModel("线下销售单待审核", wtd.getSellOfflineCount());
            WaitToDoModel sell_one_re = new WaitToDoModel("线下销售退货单待审核", wtd.getSellOffReturnsCount());
            // The pending-out row merges the three counts from the nested out-warehouse
            // statistics; for example, 2 edit, 3 sell and 1 sell-off give one row showing 6.
            WaitToDoModel wait_out = new WaitToDoModel("待出库", wtd.getOutWarehouseBillStatisticsResp().getEditCount() +
                    wtd.getOutWarehouseBillStatisticsResp().getSellCount() + wtd.getOutWarehouseBillStatisticsResp().getSellOffCount());
            WaitToDoModel wait_in = new WaitToDoModel("待入库", wtd.getInputWarehouseCount());
            WaitToDoModel wait_pay = new WaitToDoModel("待付款审核", wtd.getOutCashFlowCount());
            WaitToDoModel wait_get = new WaitToDoModel("待收款审核", wtd.getInCashFlowCount());
            WaitToDoModel wait_follow = new WaitToDoModel("待跟进客户", wtd.getTenantCustomerCount());

            // Rows are appended in this fixed order, which is the order they appear on screen.
            waitToDos.add(purchase_order);
            waitToDos.add(pur_re);
            waitToDos.add(sell_one);
            waitToDos.add(sell_one_re);
            waitToDos.add(wait_out);
            waitToDos.add(wait_in);
            waitToDos.add(wait_pay);
            waitToDos.add(wait_get);
            waitToDos.add(wait_follow);
            // setWaitToDos receives the same list it already holds; notifyDataSetChanged then
            // redraws every row.
            waitTodoAdapter.setWaitToDos(waitToDos);
            waitTodoAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(task);

    }

    private void initView() {
        llTodoBack = (LinearLayout) findViewById(R.id.lltodoback);
        todoTitleBack = (ImageView) findViewById(R.id.todotitle_back);
        todoTitleName = (TextView) findViewById(R.id.todo_title_name);
        waitTodoList = (RecyclerView) findViewById(R.id.wait_todolist);
        refreshWaitTodo = (SmartRefreshLayout) findViewById(R.id.refresh_wait_todo);

    }
}
