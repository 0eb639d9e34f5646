/*
 * Shows one of two paged warehouse flow lists, chosen by the page number passed to newInstance:
 * page 1 lists input flows and page 2 output flows, each fetched ten rows at a time by an
 * asynchronous POST. Filter values arrive as CustomerEvent posts on the default EventBus, are kept
 * in fields and reused by pull-to-refresh, load-more and every resume, so a filter stays in force
 * until the next event. Each response callback updates the shared paging fields currentpage and
 * finishpage, which the load-more listener reads to decide whether another page exists. The bus
 * registration made in onCreate is removed in onDestroy.
 */
package com.solvano.tenatapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.InputWareHouseFlowAdapter;
import com.solvano.tenatapp.adapter.OutputWareHouseFlowAdapter;
import com.solvano.tenatapp.model.CustomerEvent;
import com.solvano.tenatapp.model.InputWarehouseBillFlowIO;
import com.solvano.tenatapp.model.OutWarehouseBillFlowIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WareHouseFlowFragment extends Fragment
{

    /**
     * Bundle key for the page number; 1 selects the input list and 2 the output list, while any
     * other value leaves the list without an adapter and sends no requests.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private SmartRefreshLayout refreshFp;
    private RecyclerView warehouseFeipeiList;
    /**
     * Row offset of the most recently loaded page; starts at 0 and is set only in the response
     * callbacks, not by the listeners that ask for the next page.
     */
    private int currentpage = 0;
    /**
     * Offset plus row count of the last response, so it equals currentpage + 10 only when that
     * page came back full, which is what lets load-more continue.
     */
    private int finishpage;
    private List<OutWarehouseBillFlowIO> outWarehouseBillFlowIOS = new ArrayList<>();
    private List<InputWarehouseBillFlowIO> inputWarehouseBillFlowIOS = new ArrayList<>();
    private InputWareHouseFlowAdapter inputWareHouseFlowAdapter;
    private OutputWareHouseFlowAdapter outputWareHouseFlowAdapter;

    /**
     * Filters from the last CustomerEvent, reused by every later request; an empty or null value
     * leaves that filter out of the request because StrUtil.isNotEmpty is false for both.
     */
    private String searchText = "";
    private String warehouseNo = "";
    private String startTime = "";
    private String endTime = "";

    /**
     * Passes the page number through arguments so it is restored when the system recreates the
     * fragment.
     */
    public static WareHouseFlowFragment newInstance(int page)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        WareHouseFlowFragment fragment = new WareHouseFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        // Registered before the view exists and kept until onDestroy, so filter events reach the
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_warehouse_feipei, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Stores all four filters, then reloads
     * from offset 0 so the list is cleared and filled with the first page for the new filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CustomerEvent event)
    {
        if (event!=null)
        {
            searchText = event.getSearchText();
            warehouseNo = event.getWarehouseNo();
            startTime = event.getStartTime();
            endTime = event.getEndTime();
            if (mPage==1)
            {
                getInputWarehouseFlowList(0,startTime,endTime,searchText,warehouseNo);
            }
            if (mPage==2)
            {
                getOutputWarehouseFlowList(0,startTime,endTime,searchText,warehouseNo);
            }

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        warehouseFeipeiList.setLayoutManager(linearLayoutManager);
        if (mPage==1)
        {
            inputWareHouseFlowAdapter = new InputWareHouseFlowAdapter(inputWarehouseBillFlowIOS,getActivity());
            // Stable ids must be enabled before setAdapter, because RecyclerView rejects the
            // change once the adapter has observers.
            inputWareHouseFlowAdapter.setHasStableIds(true);
            warehouseFeipeiList.setAdapter(inputWareHouseFlowAdapter);
        }

        if (mPage==2)
        {
            outputWareHouseFlowAdapter = new OutputWareHouseFlowAdapter(outWarehouseBillFlowIOS,getActivity());
            outputWareHouseFlowAdapter.setHasStableIds(true);
            warehouseFeipeiList.setAdapter(outputWareHouseFlowAdapter);
        }

        refreshFp.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                if (mPage==1)
                {
                    getInputWarehouseFlowList(0,startTime,endTime,searchText,warehouseNo);
                }
                if (mPage==2)
                {
                    getOutputWarehouseFlowList(0,startTime,endTime,searchText,warehouseNo);
                }

                // Ends the refresh indicator after a fixed 2000 ms, independent of when the
                // request actually finishes.
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshFp.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A next page is requested only when the last one came back full. Example: begin 0
                // returning 10 rows gives finishpage 10, and 0 + 10 <= 10 asks for offset 10; if
                // that returns 4 rows, finishpage becomes 14 and 10 + 10 <= 14 fails, so the toast
                // shows instead.
                if (currentpage+10<=finishpage)
                {
                    if (mPage==1)
                    {
                        getInputWarehouseFlowList(currentpage+10,startTime,endTime,searchText,warehouseNo);
                    }
                    if (mPage==2)
                    {
                        getOutputWarehouseFlowList(currentpage+10,startTime,endTime,searchText,warehouseNo);
                    }
                }else{
                    Toast.makeText(getActivity(),"没有更多加载",Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Reloads the first page with the stored filters on every resume, so the list is rebuilt from
     * offset 0 each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mPage==1)
        {
            getInputWarehouseFlowList(0,startTime,endTime,searchText,warehouseNo);
        }
        if (mPage==2)
        {
            getOutputWarehouseFlowList(0,startTime,endTime,searchText,warehouseNo);
        }
    }

    /**
     * Builds the filter object, posts it and, in the callback, merges the result into the list.
     * The parameters shadow the filter fields of the same names; every caller passes those fields.
     */
    private void getInputWarehouseFlowList(final int begin, String startTime, String endTime, String searchText, String warehouseNo)
    {
        InputWarehouseBillFlowIO inputWarehouseBillFlowIO = new InputWarehouseBillFlowIO();
        inputWarehouseBillFlowIO.setBegin(begin);
        inputWarehouseBillFlowIO.setRows(10);

        // Both time filters must match this pattern exactly; LocalDateTime.parse throws
        // DateTimeParseException for any other non-empty text, before any request is sent.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        if (StrUtil.isNotEmpty(startTime))
        {
            LocalDateTime start = LocalDateTime.parse(startTime, formatter);

            inputWarehouseBillFlowIO.setStartTime(start);
        }

        if (StrUtil.isNotEmpty(endTime))
        {
            LocalDateTime end = LocalDateTime.parse(endTime, formatter);
            inputWarehouseBillFlowIO.setEndTime(end);
        }
        if (StrUtil.isNotEmpty(searchText))
        {
            inputWarehouseBillFlowIO.setBillNo(searchText);
        }
        if (StrUtil.isNotEmpty(warehouseNo))
        {
            inputWarehouseBillFlowIO.setWarehouseNo(warehouseNo);
        }
        HttpTask task = new HttpTask();
        task.setActivity(getActivity());
        task.postJsonTaskRequesthead("/api/inPutWarehouseBill/getInputWarehouseBillFlowList", inputWarehouseBillFlowIO);
        task.setInner(true);
        // Runs once the response arrives. A failed response only shows its message, leaving the
        // list and the paging fields unchanged.
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed())
            {
                Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // Offset 0 means a fresh load from refresh, resume or a filter change, so the old rows
            // are dropped before the new ones are added.
            if (begin==0)
            {
                inputWarehouseBillFlowIOS.clear();
            }
            // Paging state is taken from the returned row count, so the next load-more check sees
            // this page's size.
            currentpage = begin;
            finishpage = begin + innerResponse.getList().size();
            Log.i("--------FLOWLIST",innerResponse.getList().toString());
            List<InputWarehouseBillFlowIO> inputFp;
            // Jackson converts the raw list items into typed flow objects of the list's element
            // type.
            inputFp = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),
                    new TypeReference<List<InputWarehouseBillFlowIO>>()
                    {
                    });
            inputWareHouseFlowAdapter.addData(inputFp);
            // Rebinds every row after the add, rather than only the new range.
            inputWareHouseFlowAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Same steps as getInputWarehouseFlowList, but for output flows, with its own endpoint, list
     * and adapter.
     */
    private void getOutputWarehouseFlowList(final int begin, String startTime, String endTime, String searchText, String warehouseNo)
    {
        OutWarehouseBillFlowIO outWarehouseBillFlowIO = new OutWarehouseBillFlowIO();
        outWarehouseBillFlowIO.setBegin(begin);
        outWarehouseBillFlowIO.setRows(10);

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        if (StrUtil.isNotEmpty(startTime))
        {
            LocalDateTime start = LocalDateTime.parse(startTime, formatter);

            outWarehouseBillFlowIO.setStartTime(start);
        }

        if (StrUtil.isNotEmpty(endTime))
        {
            LocalDateTime end = LocalDateTime.parse(endTime, formatter);
            outWarehouseBillFlowIO.setEndTime(end);
        }
        if (StrUtil.isNotEmpty(searchText))
        {
            outWarehouseBillFlowIO.setBillNo(searchText);
        }
        if (StrUtil.isNotEmpty(warehouseNo))
        {
            outWarehouseBillFlowIO.setWarehouseNo(warehouseNo);
        }
        HttpTask task = new HttpTask();
        task.setActivity(getActivity());
        task.postJsonTaskRequesthead("/api/outWarehouseBill/getOutWarehouseBillFlowList", outWarehouseBillFlowIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed())
            {
                Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            if (begin==0)
            {
                outWarehouseBillFlowIOS.clear();
            }

            Log.i("-----OUTFLOW",innerResponse.getList().toString());
            currentpage = begin;
            finishpage = begin + innerResponse.getList().size();
            List<OutWarehouseBillFlowIO> outputFp;
            outputFp = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),
                    new TypeReference<List<OutWarehouseBillFlowIO>>()
                    {
                    });
            outputWareHouseFlowAdapter.addData(outputFp);
            outputWareHouseFlowAdapter.notifyDataSetChanged();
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
