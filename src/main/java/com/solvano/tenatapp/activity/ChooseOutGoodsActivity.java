/*
 * Lets the user pick goods to take out of a warehouse, set a count for each and return the picks
 * to the caller. A list of boxes is fetched over HTTP for the item type and warehouse passed in
 * the intent, optionally filtered by the search text under the key chosen in the spinner. Tapping
 * a listed box opens a bottom popup with its details and a count field, and confirming adds a copy
 * of that box with the chosen count to the selection panel. The OK button returns the selection as
 * "glist" with result code 200. The endpoint is chosen once in onCreate from the tenant's
 * warehouse mode and reused for every search.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseOutGoodsAdapter;
import com.solvano.tenatapp.adapter.OutGoodsAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both adapters call back into this activity, and onClick serves the buttons of the main layout
 * and of the popup, since initView and initpopwindpw register this activity as their click
 * listener.
 */
public class ChooseOutGoodsActivity extends BaseActivity implements OutGoodsAdapter.OnItemclickgoods, ChooseOutGoodsAdapter.Deleteitem{

    private ImageTitleView titleOutList;
    private RecyclerView outGoodsList;
    private RelativeLayout rlOutPop;
    private LinearLayout llOutPop;
    private RecyclerView chooseOutGoodList;
    private LinearLayout llOutChoose;
    private TextView chooseOutGNum;
    private Button chooseOutOk;
    private Spinner chooseSearchType;
    private SearchView searchOutGoods;
    /**
     * A new popup is built on every item tap in showGoodsInfoWindow, and this field always holds
     * the latest one, which the popup buttons dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * These views live in the popup layout and are bound again each time it is inflated, so they
     * stay null until the first item tap.
     */
    private TextView outGoodsName, outStockNum, outWarehouse, outLocation, reduceOutGoodsNum, increaseOutGoodsNum;

    private Button outGoodsDelete, trueGoodsOut;

    private OutGoodsAdapter outGoodsAdapter;

    /**
     * Filled from the intent extras "type" and "wareNo" and sent with every list request.
     */
    private String chooseItemType = "", warehouseNo = "";

    /**
     * Handed to OutGoodsAdapter when it is created; later responses replace the adapter's data
     * through setCloudBoxes with a fresh list rather than filling this one.
     */
    private List<CloudBox> cloudBoxIoList = new ArrayList<>();
    /**
     * The selection returned to the caller; each entry is a separate copy carrying the chosen
     * count, and picking the same box again adds another entry.
     */
    private List<CloudBox> chooseCloudBoxList = new ArrayList<>();

    private ChooseOutGoodsAdapter chooseOutGoodsAdapter;

    private ImageView outGoodsImg;



    private EditText goodsOutNumber;

    /**
     * The box last tapped, set in ClickItem before the popup opens; the confirm and increase
     * buttons check against its stock count.
     */
    private CloudBox cloudBoxIO;

    /**
     * Working value for the count buttons, read again from the text field on every press.
     */
    private int goodsNum = 0;



    private String url = "";

    private List<String> typeList = new ArrayList<>();
    /**
     * Spinner position: 0 searches by goodsCargoNo, 1 by skuCargoNo and 2 by itemName; in simple
     * warehouse mode the spinner has only two entries, so 2 cannot be chosen.
     */
    private int searchType = 0;
    /**
     * Only stores the position and changes the hint; it does not rerun the search, so the new key
     * is used from the next text change or submit.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            searchType = position;
            if (position == 0) {
                searchOutGoods.setQueryHint("请输入商品货号");
            }
            if (position == 1){
                searchOutGoods.setQueryHint("请输入SKU货号");
            }
            if (position == 2){
                searchOutGoods.setQueryHint("请输入商品名称");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_outgoods_list);
        initView();
        chooseItemType = getIntent().getStringExtra("type");
        warehouseNo = getIntent().getStringExtra("wareNo");
        //根据仓库模式选择请求接口
        if (getApp().getS().getTenantAbility() != null && getApp().getS().getTenantAbility().isWarehouseSimple()) {
            url = "/api/cloudSimpleBox/getCloudSimpleBoxListByItemNoAndWarehouseInfo";
        } else {
            url = "/api/cloudBox/getCloudBoxByWarehouseNoAndTypeNew";
        }
        initSpinner();
        // The first load sends no search key, so it lists every box of the type in the warehouse.
        // The request starts before outGoodsAdapter is assigned below, and its runnable uses that
        // adapter, so this relies on the response being handled after onCreate has returned.
        getCloudBoxByWarehouseNoAndType(chooseItemType, warehouseNo, url,"");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        outGoodsList.setLayoutManager(linearLayoutManager);
        outGoodsAdapter = new OutGoodsAdapter(this, cloudBoxIoList);
        outGoodsAdapter.setHasStableIds(true);
        outGoodsList.setAdapter(outGoodsAdapter);
        outGoodsAdapter.setOnItemclickgoods(this);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        chooseOutGoodList.setLayoutManager(linearLayoutManager1);
        chooseOutGoodsAdapter = new ChooseOutGoodsAdapter(this, chooseCloudBoxList);
        chooseOutGoodList.setAdapter(chooseOutGoodsAdapter);
        chooseOutGoodsAdapter.setDeleteitem(this);
        // Keeps the search field expanded and shows a Go action on the keyboard.
        searchOutGoods.setIconifiedByDefault(false);
        searchOutGoods.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchOutGoods.setQueryHint("请输入商品货号");

        searchOutGoods.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the default submit handling to SearchView.
                getCloudBoxByWarehouseNoAndType(chooseItemType, warehouseNo, url,query);
                return false;
            }

            // Every change, including clearing the field, sends a new request; empty text reloads
            // the unfiltered list.
            @Override
            public boolean onQueryTextChange(String newText) {
                //实时查询
                getCloudBoxByWarehouseNoAndType(chooseItemType, warehouseNo, url,newText);
                return false;
            }
        });

    }

    /**
     * Builds the search-key choices for the current warehouse mode; the list order must match the
     * positions that getCloudBoxByWarehouseNoAndType maps to request keys.
     */
    private void initSpinner() {
        //根据仓库模式选择搜索类型
        if (getApp().getS().getTenantAbility() != null && getApp().getS().getTenantAbility().isWarehouseSimple()) {
            typeList.clear();
            typeList.add("商品货号");
            typeList.add("SKU货号");
        } else {
            typeList.clear();
            typeList.add("商品货号");
            typeList.add("SKU货号");
            typeList.add("商品名称");
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_select, typeList);
        arrayAdapter.setDropDownViewResource(R.layout.item_dropdown);
        chooseSearchType.setPrompt("请选择");
        chooseSearchType.setAdapter(arrayAdapter); // 为spinner设置适配器
        // Position 0 matches the goods cargo number hint set in onCreate.
        chooseSearchType.setSelection(0); // 初始化默认显示第0个数组列表项
        chooseSearchType.setOnItemSelectedListener(new MySelectedListener());
    }


    //获取出库商品列表
    private void getCloudBoxByWarehouseNoAndType(String itemType, String warehouseNo, String url,String searchStr) {
        Map<String, String> map = new HashMap<>();
        map.put("warehouseNo", warehouseNo);
        map.put("itemType", itemType);
        // StrUtil.isNotEmpty is false for null or "", so such input adds no search key; otherwise
        // exactly one key is added, chosen by searchType.
        if (StrUtil.isNotEmpty(searchStr)) {
            if (searchType == 0) {
                map.put("goodsCargoNo", searchStr);
            }
            if (searchType == 1) {
                map.put("skuCargoNo", searchStr);
            }
            if (searchType == 2) {
                map.put("itemName", searchStr);
            }
        }
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead(url, map);
        httpTask.setInner(true);
        // Runs with the finished response: a failure shows the server message and keeps the
        // current list, while a success converts each raw element to a CloudBox through Jackson
        // and replaces the adapter's data.
        Runnable runnable = () -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                List<CloudBox> cloudBoxList = new ArrayList<>();
                for (Object item : response.getList()) {
                    cloudBoxList.add(JsonTool.OBJECT_MAPPER.convertValue(item, CloudBox.class));
                }
                outGoodsAdapter.setCloudBoxes(cloudBoxList);
                outGoodsAdapter.notifyDataSetChanged();
            }
        };
        httpTask.setRunnable(runnable);
        HttpTool.asynRequest(httpTask);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Toggles the selection panel; "#66000000" is semi-transparent black that dims the
            // screen behind it, and "#00000000" is fully transparent.
            case R.id.llout_chooseruku:
                if (llOutPop.getVisibility() == View.VISIBLE) {
                    llOutPop.setVisibility(View.GONE);
                    rlOutPop.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    llOutPop.setVisibility(View.VISIBLE);
                    rlOutPop.setBackgroundColor(Color.parseColor("#66000000"));
                }
                break;
            case R.id.choose_out_ok:
                Intent intent = new Intent();
                // The caller receives the selection under "glist" with result code 200, not
                // RESULT_OK, so it must check for 200.
                intent.putExtra("glist", (Serializable) chooseCloudBoxList);
                setResult(200, intent);
                finish();

                break;
            // Closes the selection panel and clears the dimmed background.
            case R.id.down:
                llOutPop.setVisibility(View.GONE);
                rlOutPop.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            // Only closes the popup; the selection is not changed.
            case R.id.outgoods_detele:
                popupWindow.dismiss();
                break;
            case R.id.truegoods_out:


                // The count in the text field, typed or set through the +/- buttons, must be
                // between 1 and the item's stock, and is the count saved.
                goodsNum= readGoodsNum();
                // With a stock of 5, a field of "3" adds a copy with count 3 and closes the popup;
                // "0" or "7" shows the toast and leaves the popup open.
                if (goodsNum<=cloudBoxIO.getCount() && goodsNum!=0){
                    popupWindow.dismiss();
                    // The round trip through a Map builds a new CloudBox, so setting the count
                    // below does not change the box shown in the main list.
                    CloudBox pickedBox = JsonTool.OBJECT_MAPPER.convertValue(
                            JsonTool.OBJECT_MAPPER.convertValue(cloudBoxIO, Map.class), CloudBox.class);
                    pickedBox.setCount(goodsNum);

                    chooseCloudBoxList.add(pickedBox);
                    // Gives the adapter the same list instance this activity keeps changing, so
                    // the refresh after it shows the new entry.
                    chooseOutGoodsAdapter.setCloudBoxList(chooseCloudBoxList);
                    chooseOutGoodsAdapter.notifyDataSetChanged();
                    chooseOutGNum.setText("已选择（" + chooseCloudBoxList.size() + "）");
                }else {
                    Toast.makeText(this, "已超过最大库存或出库数量为0",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.reduce_outgoodsNum:
                // An empty or non-numeric field counts as 0.
                goodsNum= readGoodsNum();

                // Lowers the count but not below 0: "1" becomes "0", while "0" or unreadable text
                // is set to "0" and shows the toast.
                if (goodsNum>=1){
                    goodsNum--;
                    goodsOutNumber.setText(goodsNum+"");
                }else {
                    goodsOutNumber.setText( "0");
                    Toast.makeText(this, "最小出库数量应大于0",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.increase_outgoods_Num:
                goodsNum= readGoodsNum();
                // The field is checked before it is incremented, and the confirm button checks the
                // count against stock again, so the saved count never rests on this check alone.
                if (goodsNum>cloudBoxIO.getCount()){
                    Toast.makeText(this, "已超过最大库存",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                goodsNum++;
                goodsOutNumber.setText(goodsNum+"");
                break;

            default:
                break;
        }
    }

    /**
     * Binds only the main layout; popup views are bound in initpopwindpw. The title's left button
     * closes the screen without setting a result.
     */
    private void initView() {
        titleOutList = findViewById(R.id.title_outglist);
        outGoodsList = findViewById(R.id.out_goodslist);
        rlOutPop = findViewById(R.id.rlout_pop);
        llOutPop = findViewById(R.id.llout_pop);
        chooseOutGoodList = findViewById(R.id.chooseout_glist);
        llOutChoose = findViewById(R.id.llout_chooseruku);
        chooseOutGNum = findViewById(R.id.choose_out_gnum);
        chooseOutOk = findViewById(R.id.choose_out_ok);
        chooseSearchType = findViewById(R.id.choose_search_type);
        searchOutGoods = findViewById(R.id.search_out_goods);

        llOutChoose.setOnClickListener(this);
        chooseOutOk.setOnClickListener(this);
        titleOutList.setLeftOnClickListener(v -> finish());
    }


    /**
     * cloudBoxIO is set before the popup opens because the popup buttons read it. The field is
     * filled after showGoodsInfoWindow, which binds goodsOutNumber, and it starts at the full
     * stock, so a stock of 8 shows "8".
     */
    @Override
    public void ClickItem(int i, CloudBox cloudBoxIo) {

        cloudBoxIO = cloudBoxIo;
        goodsNum = cloudBoxIo.getCount();

        showGoodsInfoWindow(cloudBoxIo);
        goodsOutNumber.setText(goodsNum + "");
    }

    /**
     * Inflates a new popup layout each time, rebinds its views, fills them from the tapped box and
     * dims the activity while the popup is open.
     */
    private void showGoodsInfoWindow(CloudBox cloudBoxIo) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_show_outgitem, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initpopwindpw(view);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A focusable popup lets the count field take keyboard input, and ADJUST_RESIZE makes room
        // for the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        outGoodsName.setText(cloudBoxIo.getItemName());
        outWarehouse.setText(cloudBoxIo.getWarehouseName());
        outStockNum.setText("" + cloudBoxIo.getCount());
        outLocation.setText(cloudBoxIo.getBoxName());


        // The time-based signature gives each load a new cache key and memory cache is skipped, so
        // the image is loaded again every time the popup opens instead of reusing an earlier
        // result.
        RequestOptions mRequestOptions = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(this).load(cloudBoxIo.getShowItemImg()).apply(mRequestOptions).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(outGoodsImg);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // below restores full opacity however the popup closes.
        if (popupWindow.isShowing()) {
            //设置屏幕透明度
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        //popupWindow在弹窗消失时触发
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);

        });

        // Opens the full image screen with the same image path under "imgPath".
        outGoodsImg.setOnClickListener(v -> {
            Intent intent = new Intent(this, ShowBigImageActivity.class);
            intent.putExtra("imgPath", cloudBoxIo.getShowItemImg());
            startActivity(intent);
        });
    }

    /**
     * Binds the popup's views and routes its four buttons to onClick, where they are told apart by
     * view id.
     */
    private void initpopwindpw(View view) {
        outGoodsName = view.findViewById(R.id.outgoods_name);
        outGoodsImg = view.findViewById(R.id.outgoods_tupian);
        outStockNum = view.findViewById(R.id.out_stock_num);
        outWarehouse = view.findViewById(R.id.out_warehouse);
        outLocation = view.findViewById(R.id.out_location);
        reduceOutGoodsNum = view.findViewById(R.id.reduce_outgoodsNum);
        increaseOutGoodsNum = view.findViewById(R.id.increase_outgoods_Num);
        outGoodsDelete = view.findViewById(R.id.outgoods_detele);
        trueGoodsOut = view.findViewById(R.id.truegoods_out);
        goodsOutNumber = view.findViewById(R.id.goods_outNumber);
        trueGoodsOut.setOnClickListener(this);
        outGoodsDelete.setOnClickListener(this);
        reduceOutGoodsNum.setOnClickListener(this);
        increaseOutGoodsNum.setOnClickListener(this);
    }

    @Override
    public void ondelete(int i) {
        chooseCloudBoxList.remove(i);
        chooseOutGoodsAdapter.notifyDataSetChanged();
        chooseOutGNum.setText("已选择（" + chooseCloudBoxList.size() + "）");
    }

    /**
     * Returns 0 for text that is not an int: "" or "12a" give 0, and so does a number too large
     * for an int.
     */
    private int readGoodsNum() {
        try {
            return Integer.parseInt(goodsOutNumber.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
