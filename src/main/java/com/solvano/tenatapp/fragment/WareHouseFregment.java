/*
 * Shows one of two paged lists of pending warehouse bills, chosen by the page number in the
 * arguments: page 1 lists input bills and page 2 dispatch bills. Each list is fetched ten rows at
 * a time by an asynchronous POST whose callback updates the shared paging fields currentpage and
 * finishpage, then notifies only the affected adapter range. A String posted on the default
 * EventBus sets a platform filter that page 2 applies at once and again on refresh, load-more and
 * resume; page 1 stores it, but its requests never send it.
 */
package com.solvano.tenatapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.WareHouseInputFpAdapter;
import com.solvano.tenatapp.adapter.WareHouseOutFpAdapter;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WareHouseFregment extends Fragment
{
    /**
     * Bundle key for the page number; 1 selects input bills and 2 dispatch bills, while any other
     * value gives no adapter and no requests.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private RecyclerView warehouseFeipeiList;
    private List<InPutWarehouseBillIO> inPutWarehouseBillIOS = new ArrayList<>();
    private List<DispatchBill> dispatchBills = new ArrayList<>();
    private WareHouseInputFpAdapter wareHouseInputFpAdapter;
    private WareHouseOutFpAdapter wareHouseOutFpAdapter;
    private int currentpage = 0;
    /**
     * Offset plus row count of the last response; compared with currentpage + 10 to tell whether
     * the last page was full.
     */
    private int finishpage;
    private SmartRefreshLayout refreshFp;
    /**
     * Platform filter from the last String event; empty by default, which StrUtil.isNotEmpty
     * treats as no filter.
     */
    private String chooseText = "";

    public static WareHouseFregment newInstance(int page)
    {

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        WareHouseFregment fregment = new WareHouseFregment();
        fregment.setArguments(args);
        return fregment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every String posted to the default EventBus, on the main thread. Page 1 only
     * records the value; page 2 reloads from offset 0 with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String type)
    {
        chooseText = type;
        if (mPage == 2)
        {
            getWaitOutPutOrder(0,type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_warehouse_feipei, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        warehouseFeipeiList.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) warehouseFeipeiList.getItemAnimator()).setSupportsChangeAnimations(false);
        if (mPage == 1)
        {
            wareHouseInputFpAdapter = new WareHouseInputFpAdapter(inPutWarehouseBillIOS, getActivity());
            // Stable ids must be set before setAdapter, because RecyclerView rejects the change
            // once observers are attached.
            wareHouseInputFpAdapter.setHasStableIds(true);
            warehouseFeipeiList.setAdapter(wareHouseInputFpAdapter);
        }
        if (mPage == 2)
        {
            wareHouseOutFpAdapter = new WareHouseOutFpAdapter(dispatchBills, getActivity());
            wareHouseOutFpAdapter.setHasStableIds(true);
            warehouseFeipeiList.setAdapter(wareHouseOutFpAdapter);
        }

        refreshFp.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                if (mPage == 1)
                {
                    getWaitInputOrder(0);
                }
                if (mPage == 2)
                {
                    getWaitOutPutOrder(0,chooseText);
                }
                // Ends the refresh indicator after a fixed 2000 ms, whether or not the request has
                // returned.
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshFp.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // Requests another page only if the previous response was full. Example: begin 10
                // with 10 rows gives finishpage 20, and 10 + 10 <= 20 asks for offset 20; a reply
                // of 3 rows there makes 30 <= 23 fail and shows the toast.
                if (currentpage + 10 <= finishpage)
                {
                    if (mPage == 1)
                    {
                        getWaitInputOrder(currentpage + 10);
                    }
                    if (mPage == 2)
                    {
                        getWaitOutPutOrder(currentpage+10,chooseText);
                    }
                } else
                {
                    Toast.makeText(getActivity(), "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume reloads the first page, using the stored filter on page 2.
        if (mPage == 1)
        {
            getWaitInputOrder(0);
        }
        if (mPage == 2)
        {
            getWaitOutPutOrder(0,chooseText);
        }
    }

    /**
     * Builds the request from the offset and the optional platform filter, posts it, and merges
     * the result in the callback. Callers pass the chooseText field, which this parameter shadows.
     */
    private void getWaitOutPutOrder(final int begin,String chooseText)
    {
        DispatchBill dispatchBill = new DispatchBill();
        dispatchBill.setAllotWarehouse(0);
        dispatchBill.setBegin(begin);
        dispatchBill.setRows(10);
        if (StrUtil.isNotEmpty(chooseText))
        {
            dispatchBill.setFromPlatform(chooseText);
        }
        HttpTask task = new HttpTask();
        task.setActivity(getActivity());
        task.postJsonTaskRequesthead("/api/order/getDispatchBillByTenantNoList", dispatchBill);
        task.setInner(true);
        // A failed response only shows its message, leaving the rows and the paging fields as they
        // were.
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed())
            {
                Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // Offset 0 drops the previous rows before the new page is added.
            if (begin == 0)
            {
                dispatchBills.clear();
            }
            currentpage = begin;
            finishpage = begin + innerResponse.getList().size();
            List<DispatchBill> dispatchBillsList;
            // Jackson converts the raw list items into DispatchBill objects.
            dispatchBillsList = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),
                    new TypeReference<List<DispatchBill>>()
                    {
                    });
            wareHouseOutFpAdapter.addData(dispatchBillsList);
            // Notifies only the rows starting at this page's offset. Example: begin 10 with 7 rows
            // marks positions 10 through 16 as changed.
            wareHouseOutFpAdapter.notifyItemRangeChanged(currentpage, innerResponse.getList().size());
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Same steps as getWaitOutPutOrder but for input bills and without any filter, so the stored
     * chooseText has no effect on page 1.
     */
    private void getWaitInputOrder(final int begin)
    {
        InPutWarehouseBillIO inPutWarehouseBillIO = new InPutWarehouseBillIO();
        inPutWarehouseBillIO.setAllotWarehouse(0);
        inPutWarehouseBillIO.setBegin(begin);
        inPutWarehouseBillIO.setRows(10);
        HttpTask task = new HttpTask();
        task.setActivity(getActivity());
        task.postJsonTaskRequesthead("/api/inPutWarehouseBill/getInputWarehouseBillByTenantNo", inPutWarehouseBillIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed())
            {
                Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            if (begin == 0)
            {
                inPutWarehouseBillIOS.clear();
            }
            currentpage = begin;
            finishpage = begin + innerResponse.getList().size();
            List<InPutWarehouseBillIO> inputFp;
            inputFp = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),
                    new TypeReference<List<InPutWarehouseBillIO>>()
                    {
                    });
            wareHouseInputFpAdapter.addData(inputFp);
            // Same range notification as the dispatch list, starting at this page's offset and
            // covering its row count.
            wareHouseInputFpAdapter.notifyItemRangeChanged(currentpage, innerResponse.getList().size());
        });
        HttpTool.asynRequest(task);
    }


    private void initView(View view)
    {
        warehouseFeipeiList = view.findViewById(R.id.warehouse_feipei_list);
        refreshFp = view.findViewById(R.id.refresh_fp);
    }

    /**
     * Undoes the registration from onCreate so the bus stops delivering events to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
