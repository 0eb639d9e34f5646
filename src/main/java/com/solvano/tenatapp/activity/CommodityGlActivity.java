/*
 * Shows the tenant's goods SPUs in a pull-to-refresh list that pages through the server ten rows
 * at a time. The list can be filtered by up to three category levels plus either a cargo number or
 * a goods name. Every load goes through getGoodsList, which posts the current filters with a start
 * offset. Its response callback updates the paging counters currentpage and finishpage, then
 * clears or appends to spuList, the list the adapter displays. The filter dialog opens a picker
 * activity for each level, and onActivityResult stores the chosen codes that later loads send.
 * Deleting an item asks for confirmation, posts the goods number and then triggers an automatic
 * refresh.
 */
package com.solvano.tenatapp.activity;

import com.solvano.tenatapp.WebUrl;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CommodityListAdapter;
import com.solvano.tenatapp.model.ClientRequest;
import com.solvano.tenatapp.model.GoodsCategory;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommodityGlActivity extends BaseActivity implements CommodityListAdapter.DeleteSpu {
    /**
     * Shared with the adapter: getGoodsList clears it for offset 0 and appends converted rows for
     * later offsets, and item clicks index into it by position.
     */
    List<GoodsSpu> spuList = new ArrayList<>();
    CommodityListAdapter commodityListAdapter;
    AlertDialog dialog;
    private ImageView commodityBack, commodityAdd;
    private RecyclerView commodityList;
    private LinearLayout commodityShaixuan;

    private TextView leimuFirst, leimuSecond, leimuThree;

    private Button cancleLeimu, tureLeimu;
    private SmartRefreshLayout refreshGoods;
    private SearchView searchGoods;


    private LinearLayout searchWay;
    private RelativeLayout rlleimuFirst, rlleimuSecond, rlleimuThree;


    /**
     * 获取类目的参数
     */
    private String firstno = "";
    private String secondno = "";
    private String thirdno = "";

    /**
     * 获取商品spu的参数
     */
    String cargoNo = "";
    String goodsName = "";

    /**
     * Last picked category for each level, kept so that each newly built filter dialog can show
     * their names again.
     */
    GoodsCategory goodsCategory1;
    GoodsCategory goodsCategory2;
    GoodsCategory goodsCategory3;

    /**
     * Offset of the most recently loaded page, set only when a load succeeds; load-more asks for
     * currentpage + 10.
     */
    private int currentpage = 0;
    /**
     * One past the offset of the last row received, that is the page's begin plus the number of
     * rows in that response.
     */
    private int finishpage;

    /**
     * Parent code passed to the third-level picker; it holds the second-level code once one is
     * picked, or the first-level code right after a first-level pick.
     */
    private String fatherNo;


    View mPopView;
    PopupWindow mPopWindow;
    /**
     * 1 searches by cargo number (cargoNo) and 2 by goods name (goodsName). Only one of the two
     * fields is non-empty after a query.
     */
    int way = 2;
    private TextView searchNo, searchName;
    /**
     * Set when the activity pauses and left true afterwards; onResume passes it to getGoodsList so
     * the page fetched on return is not added to the list a second time.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditymanage);
        initView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityList.setLayoutManager(manager);

        //刷新
        refreshGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at offset 0, which makes getGoodsList clear spuList
                // before adding the new rows.
                getGoodsList(0, firstno, secondno, thirdno, cargoNo, goodsName, false);
                // Ends the refresh indicator after 2000 ms whether or not the request has answered
                // by then.
                refreshLayout.finishRefresh(2000);
            }
        });

        //加载更多
        refreshGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is asked for only when the last one was full. Example: offset 0
                // returning 10 rows gives finishpage 10, and 0 + 10 > 10 is false, so offset 10 is
                // requested. If that returns 4 rows, finishpage becomes 14 and 20 > 14 shows the
                // toast.
                if (currentpage + 10 > finishpage) {
                    Toast.makeText(CommodityGlActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                } else {
                    getGoodsList(currentpage + 10, firstno, secondno, thirdno, cargoNo, goodsName, false);
                }
                refreshLayout.finishLoadMore(2000);
            }
        });

        commodityListAdapter = new CommodityListAdapter(this, spuList);
        commodityList.setAdapter(commodityListAdapter);
        commodityListAdapter.setDeleteSpu(this);
        // The clicked position indexes spuList, the same list the adapter renders, and that
        // GoodsSpu goes to the detail screen under the extra "goodsspu".
        commodityListAdapter.setOnClickItemInter(now -> startActivity(new Intent(this, LookCommodityActivity.class).putExtra("goodsspu", spuList.get(now))));
        commodityListAdapter.notifyDataSetChanged();


        searchGoods.setIconifiedByDefault(false);//设置searchView处于展开状态
        searchGoods.setImeOptions(EditorInfo.IME_ACTION_GO);

        searchGoods.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only the field for the chosen search way gets the text and the other is emptied,
                // so at most one of the two text filters reaches the server.
                if (way == 1) {
                    cargoNo = s;
                    goodsName = "";
                }
                if (way == 2) {
                    cargoNo = "";
                    goodsName = s;
                }

                getGoodsList(0, firstno, secondno, thirdno, cargoNo, goodsName, false);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change reloads from offset 0 with the current categories. Clearing
                // the text empties the filter, so all goods of those categories are listed.
                if (way == 1) {
                    cargoNo = s;
                    goodsName = "";
                }
                if (way == 2) {
                    cargoNo = "";
                    goodsName = s;
                }

                getGoodsList(0, firstno, secondno, thirdno, cargoNo, goodsName, false);
                return false;
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume currentpage is 0 and isPause is false, which gives the initial load.
        // After returning from another screen the same page is requested with isPause true, so
        // only the paging counters and adapter are refreshed and the rows already shown stay.
        getGoodsList(currentpage, firstno, secondno, thirdno, cargoNo, goodsName, isPause);

    }


    /**
     * 标记页面已暂停，返回时不再重复追加数据
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * @param firstno  分类
     * @param secondno
     * @param thirdno
     * @param cargoNo  货号
     * @param name     商品名称
     */

    private void getGoodsList(int begin, String firstno, String secondno, String thirdno, String cargoNo, String name, boolean isPause) {
        SharedPreferences userinfo = getSharedPreferences("data_tenant", Context.MODE_PRIVATE);
        Map<String, String> headMap = new HashMap<>();
        // Falls back to an empty token when none is stored under "data_tenant".
        headMap.put("tata-token", userinfo.getString("data_token", ""));
        // The tata-client header carries this request description as JSON: the API path, the
        // version code stored in preferences and the client type ANDROID.
        ClientRequest clientRequest = new ClientRequest();
        clientRequest.setApiPath("/api/goods/getGoodsSpuList");
        String version = SharedPrefrenceUtils.getString(this, "versionCode");
        clientRequest.setApiVersion(version);
        clientRequest.setClientType("ANDROID");
        try {
            headMap.put("tata-client", JsonTool.OBJECT_MAPPER.writeValueAsString(clientRequest));
        } catch (JsonProcessingException e) {
            // A serialization failure is rethrown unchecked before any HttpTask is built.
            throw new RuntimeException(e);
        }

        // The body doubles as the query: begin is the row offset and rows the page size. Each
        // filter is set only when non-empty, so blank filters stay unset.
        GoodsSpu goodsSpu = new GoodsSpu();
        goodsSpu.setBegin(begin);
        goodsSpu.setRows(10);
        if (StrUtil.isNotEmpty(firstno)) {
            goodsSpu.setCategoryOne(firstno);
        }
        if (StrUtil.isNotEmpty(secondno)) {
            goodsSpu.setCategoryTwo(secondno);
        }
        if (StrUtil.isNotEmpty(thirdno)) {
            goodsSpu.setCategoryThree(thirdno);
        }
        if (StrUtil.isNotEmpty(cargoNo)) {
            goodsSpu.setCargoNo(cargoNo);
        }
        if (StrUtil.isNotEmpty(name)) {
            goodsSpu.setGoodsName(name);
        }

        HttpTask<InnerResponse> innerResponseHttpTask = new HttpTask<>();
        innerResponseHttpTask.postJsonTaskRequest(WebUrl.baseurl + "/api/goods/getGoodsSpuList", headMap, goodsSpu);
        innerResponseHttpTask.setInner(true);
        innerResponseHttpTask.setActivity(this);
        // Runs with the parsed response. A failure only shows the server message and leaves the
        // list and the paging counters as they were.
        innerResponseHttpTask.setRunnable(() -> {
            InnerResponse response = innerResponseHttpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // The counters are updated even when isPause skips the rows, so load-more follows
                // what the server returned for this offset.
                currentpage = begin;
                finishpage = begin + (response.getList() == null ? 0 : response.getList().size());
                if (!isPause) {
                    // Offset 0 means a new query or a refresh, so earlier rows are dropped; any
                    // other offset appends to them.
                    if (begin == 0) {
                        spuList.clear();
                    }
                    if (response.getList() != null && response.getList().size() > 0) {
                        Iterator iterator = response.getList().iterator();
                        while (iterator.hasNext()) {
                            // Each raw list element is mapped to GoodsSpu with the shared Jackson
                            // mapper.
                            GoodsSpu gd = JsonTool.OBJECT_MAPPER.convertValue(iterator.next(), GoodsSpu.class);
                            spuList.add(gd);
                        }
                    }
                }

                commodityListAdapter.setCommodityList(spuList);
                commodityListAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(innerResponseHttpTask);

    }


    @Override
    public void onClick(View view) {
        // Handles clicks from the main-screen views wired in initView and from the category rows
        // of the filter dialog, which also use this activity as their listener.
        switch (view.getId()) {
            case R.id.commodity_back:
                finish();
                break;
            case R.id.commodity_add:
                startActivity(new Intent(this, ChooseLeimuActivity.class));
                break;
            case R.id.commodity_shaixuan:
                showChooseDialog();
                break;
            case R.id.rlleimu_first:
                // Request codes 1000, 1001 and 1002 tell onActivityResult which level was picked;
                // the level extra counts from 0.
                Intent fintent = new Intent(this, GoodsCategoryActivity.class);
                fintent.putExtra("level", 0);
                fintent.putExtra("fatherNo", "no");
                startActivityForResult(fintent, 1000);
                break;
            case R.id.rlleimu_second:
                // A lower level can only be picked once the level above shows a name. The
                // first-level code is the parent of the second level.
                if (StrUtil.isNotEmpty(leimuFirst.getText().toString())) {
                    Intent sintent = new Intent(this, GoodsCategoryActivity.class);
                    sintent.putExtra("level", 1);
                    sintent.putExtra("fatherNo", firstno);
                    startActivityForResult(sintent, 1001);
                } else {
                    Toast.makeText(this, "上级级类目不能为空,请先选择上级类目", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlleimu_three:
                // A third level needs a second-level name first; fatherNo then holds the
                // second-level code.
                if (StrUtil.isNotEmpty(leimuSecond.getText().toString())) {
                    Intent tintent = new Intent(this, GoodsCategoryActivity.class);
                    tintent.putExtra("level", 2);
                    tintent.putExtra("fatherNo", fatherNo);
                    startActivityForResult(tintent, 1002);
                } else {
                    Toast.makeText(this, "上级级类目不能为空,请先选择上级类目", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.search_way:
                showSearchWay();
                break;
        }
    }

    private void showSearchWay() {
        // A new popup is built on every open. Each option sets way and the query hint, and the new
        // way applies from the next submitted or changed query.
        mPopView = getLayoutInflater().inflate(R.layout.layout_textitem, null);
        searchNo = mPopView.findViewById(R.id.search_no);
        searchName = mPopView.findViewById(R.id.search_name);
        // Fixed width of 300 pixels, shown below the search-way row. It is focusable and
        // outside-touchable, so a tap elsewhere closes it.
        mPopWindow = new PopupWindow(mPopView, 300, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAsDropDown(searchWay);
        searchNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 1;
                searchGoods.setQueryHint("请输入货号");
                mPopWindow.dismiss();
            }
        });
        searchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 2;
                searchGoods.setQueryHint("请输入商品名称");
                mPopWindow.dismiss();
            }
        });
    }

    private void showChooseDialog() {
        // The dialog view is inflated again each time, so the leimu fields always point at the
        // latest dialog's views, and onActivityResult writes the picked names into those views.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_leimuchoose_window, null);
        leimuFirst = view.findViewById(R.id.leimu_first);
        leimuSecond = view.findViewById(R.id.leimu_second);
        leimuThree = view.findViewById(R.id.leimu_three);
        cancleLeimu = view.findViewById(R.id.cancle_leimu);
        tureLeimu = view.findViewById(R.id.ture_leimu);
        rlleimuFirst = view.findViewById(R.id.rlleimu_first);
        rlleimuSecond = view.findViewById(R.id.rlleimu_second);
        rlleimuThree = view.findViewById(R.id.rlleimu_three);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        if (null != goodsCategory1) {
            leimuFirst.setText(goodsCategory1.getCategoryName());
        }

        if (null != goodsCategory2) {
            leimuSecond.setText(goodsCategory2.getCategoryName());
        }

        if (null != goodsCategory3) {
            leimuThree.setText(goodsCategory3.getCategoryName());
        }
        tureLeimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both counters restart at 0, and the page-0 response sets them again.
                currentpage = 0;
                finishpage = 0;
                // Applies the categories together with the current cargo number or name, which
                // later refresh and load-more calls send as well.
                getGoodsList(0, firstno, secondno, thirdno, cargoNo, goodsName, false);
                dialog.dismiss();
            }
        });

        cancleLeimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops all three category codes and replaces the saved categories with empty
                // objects. The reload sends no cargo number or name, but the cargoNo and goodsName
                // fields keep their values, so later refresh or load-more calls still send them.
                firstno = "";
                secondno = "";
                thirdno = "";
                goodsCategory1 = new GoodsCategory();
                goodsCategory2 = new GoodsCategory();
                goodsCategory3 = new GoodsCategory();
                getGoodsList(0, firstno, secondno, thirdno, "", "", false);

                dialog.dismiss();
            }
        });
        // The level rows route to onClick in this activity, which opens the picker for that level.
        rlleimuFirst.setOnClickListener(this);
        rlleimuSecond.setOnClickListener(this);
        rlleimuThree.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // A picker result counts only with result code 200; any other code leaves the
                // current choice as it was.
                if (resultCode == 200) {
                    goodsCategory1 = (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    leimuFirst.setText(goodsCategory1.getCategoryName());
                    // The first-level code becomes the parent for the second-level picker. Picking
                    // a new first level clears the second and third levels.
                    fatherNo = goodsCategory1.getCategoryNo();
                    firstno = goodsCategory1.getCategoryNo();
                    secondno = "";
                    thirdno = "";
                    goodsCategory2 = null;
                    goodsCategory3 = null;
                    leimuSecond.setText("");
                    leimuThree.setText("");
                }
                break;
            case 1001:
                if (resultCode == 200) {
                    goodsCategory2 = (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    leimuSecond.setText(goodsCategory2.getCategoryName());
                    // Becomes the parent for the third-level picker. Picking a new second level
                    // does not clear a third level that was already chosen.
                    fatherNo = goodsCategory2.getCategoryNo();
                    secondno = goodsCategory2.getCategoryNo();
                }
                break;
            case 1002:
                if (resultCode == 200) {
                    goodsCategory3 = (GoodsCategory) data.getSerializableExtra("goodsCategory");
                    leimuThree.setText(goodsCategory3.getCategoryName());
                    thirdno = goodsCategory3.getCategoryNo();
                }
                break;
        }
    }

    /**
     * Only the main-screen views are looked up here; the dialog and popup views are bound when
     * those are built.
     */
    private void initView() {
        commodityBack = findViewById(R.id.commodity_back);
        commodityAdd = findViewById(R.id.commodity_add);
        commodityList = findViewById(R.id.commodity_list);
        commodityShaixuan = findViewById(R.id.commodity_shaixuan);
        refreshGoods = findViewById(R.id.refresh_goods);
        searchWay = findViewById(R.id.search_way);
        searchGoods = findViewById(R.id.search_goods);


        commodityAdd.setOnClickListener(this);
        commodityBack.setOnClickListener(this);
        commodityShaixuan.setOnClickListener(this);

        searchWay.setOnClickListener(this);

    }


    /**
     * Called by the adapter for an item's delete action; the server call runs only after the
     * positive button is pressed.
     */
    @Override
    public void onDeleteSpu(int position, GoodsSpu goodsSpu) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("删除提示");
        dialog.setMessage("您确认要删除该商品SPU吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteSpu(goodsSpu);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
        // The dialog's buttons exist only once show() has run, so their text colors are set after
        // it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Sends the goods number as a form field. On success, autoRefresh fires the refresh listener,
     * which reloads from offset 0, so the deleted row disappears.
     */
    private void deleteSpu(GoodsSpu goodsSpu) {
        Map<String, String> param = new HashMap<>();
        param.put("goodsNo", goodsSpu.getGoodsNo());
        HttpTask<InnerResponse> deleteSpuTask = new HttpTask<>();
        deleteSpuTask.setActivity(this);
        deleteSpuTask.postFormTaskRequestHead("/api/goods/deleteGoodsSpuByGoodsNo", param);
        deleteSpuTask.setInner(true);
        deleteSpuTask.setRunnable(() -> {
            InnerResponse response = deleteSpuTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                refreshGoods.autoRefresh();
            }
        });
        HttpTool.asynRequest(deleteSpuTask);


    }


}
