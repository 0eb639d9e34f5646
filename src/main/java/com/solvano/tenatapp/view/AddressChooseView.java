/*
 * Shows a pop-up for picking a province, then a city, then a district from a JSON asset. It fills
 * one shared RecyclerView with the list for the level in use. The constructor reads region.json
 * into a province tree and shows the provinces. Each tap on a row stores the choice in an
 * AddressModel, clears any lower level and loads the next list. Tapping a level's tab shows that
 * level again, chosen by the name in its label. Finish passes the three models to the listener and
 * closes the pop-up.
 */
package com.solvano.tenatapp.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddressAdapter;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.CityModel;
import com.solvano.tenatapp.model.DistrictModel;
import com.solvano.tenatapp.model.ProvinceModel;
import com.solvano.tenatapp.tool.JsonTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区 地址选择器
 */
public class AddressChooseView extends PopupWindow implements View.OnClickListener, AddressAdapter.OnItemClickListener {
    private TextView cancleAddr, finishAddr;
    private RadioButton privinceRab, cityRab, quRab;
    private TextView privince;
    private TextView city;
    private TextView qu;
    private Context mContext;
    /**
     * Stays 1 until initPopupWindow reads the display metrics.
     */
    private float density = 1;//屏幕密度
    private RecyclerView citylistview;
    /**
     * Starts empty, so if getData fails the province list just shows no rows.
     */
    private List<ProvinceModel> pList = new ArrayList<ProvinceModel>();
    /**
     * The city list now shown; onClick(type, position) reads it to turn a row position into an
     * entry.
     */
    private List<CityModel> cityList;
    /**
     * The district list now shown, used by onClick(type, position) in the same way as cityList.
     */
    private List<DistrictModel> quList;
    /**
     * A new adapter replaces this one each time a level is shown, and the item listener is
     * attached to it again.
     */
    private AddressAdapter addressAdapter;
    /**
     * The finish listener receives these objects. Picking a province starts a new city and
     * district, and picking a city a new district, so no lower level of an earlier pick is kept.
     */
    private AddressModel provinceModel = new AddressModel(), cityModel = new AddressModel(), disModel = new AddressModel();
    private OnFinishClickListener mOnfinishClickListener;


    /**
     * Builds the whole pop-up at once, including reading and parsing the asset on the calling
     * thread.
     */
    public AddressChooseView(Context context) {
        this.mContext = context;
        initPopupWindow(context);
    }

    public void setOnFinishClickListener(OnFinishClickListener listener) {
        this.mOnfinishClickListener = listener;
    }

    private void initPopupWindow(Context context) {
        View view = View.inflate(context, R.layout.popwindow_addr, null);
        setContentView(view);
        //初始化控件
        privinceRab = view.findViewById(R.id.privince_rab);
        cityRab = view.findViewById(R.id.city_rab);
        quRab = view.findViewById(R.id.qu_rab);
        privince = view.findViewById(R.id.privince);
        city = view.findViewById(R.id.city);
        qu = view.findViewById(R.id.qu);
        citylistview = view.findViewById(R.id.citylistview);
        cancleAddr = view.findViewById(R.id.cancle_addr);
        finishAddr = view.findViewById(R.id.finish_addr);

        cancleAddr.setOnClickListener(this);
        finishAddr.setOnClickListener(this);
        density = mContext.getResources().getDisplayMetrics().density;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 400 times the screen density, so the height is 400 dp in pixels.
        setHeight((int) (400 * density));
        setFocusable(true);
        setAnimationStyle(R.style.customAnimStyle);
        setBackgroundDrawable(new BitmapDrawable());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        citylistview.setLayoutManager(linearLayoutManager);


        // getData must run first, because getAddressList builds its rows from pList.
        getData();
        getAddressList();
        privinceRab.setOnClickListener(this);
        cityRab.setOnClickListener(this);
        quRab.setOnClickListener(this);
        // 控件触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = view.findViewById(R.id.pop_layout).getTop();
                // 触摸点的 Y 坐标
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        // 如果 Y 坐标点小于 top 点(小于视图区域高度的位置),就关闭,用户想要的体验
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    /**
     * Joins the asset's lines with no separators, which is harmless for JSON. Jackson parse errors
     * are IOExceptions too, so any failure is printed and pList keeps its earlier value.
     */
    private void getData() {
        StringBuilder json = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
            bf.close();
            pList = JsonTool.OBJECT_MAPPER.readValue(json.toString(), new TypeReference<List<ProvinceModel>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each province becomes a row of label and value text; type 1 tells onClick(type, position)
     * that a row is a province.
     */
    private void getAddressList() {
        List<AddressModel> privinces = new ArrayList<>();
        for (ProvinceModel province : pList) {
            privinces.add(new AddressModel(province.getLabel(), province.getValue() + ""));
        }
        addressAdapter = new AddressAdapter(privinces, mContext, 1);
        citylistview.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privince_rab:
                privinceRab.setChecked(true);
                cityRab.setChecked(false);
                quRab.setChecked(false);
                getAddressList();
                city.setText("");
                qu.setText("");
                break;
            case R.id.city_rab:
                privinceRab.setChecked(false);
                cityRab.setChecked(true);
                quRab.setChecked(false);
                // Looks up cities by the province label's text, so with no province chosen nothing
                // matches.
                getCityAddress(privince.getText().toString());
                qu.setText("");
                break;
            case R.id.qu_rab:
                privinceRab.setChecked(false);
                cityRab.setChecked(false);
                quRab.setChecked(true);
                getDisAddress(city.getText().toString());
                break;
            // Clears only the labels; the models handed on at finish keep what was chosen.
            case R.id.cancle_addr:
                privince.setText("");
                city.setText("");
                qu.setText("");
                break;
            case R.id.finish_addr:
                // setOnFinishClickListener must have been called before finish is tapped.
                mOnfinishClickListener.onClick(provinceModel, cityModel, disModel);
                dismiss();
                break;
        }
    }

    /**
     * Linear search by label; a later match replaces an earlier one. With no match, cityList keeps
     * its earlier value. If the list is null or empty the current adapter stays on screen.
     */
    private void getCityAddress(String privinceName) {
        for (ProvinceModel p : pList) {
            if (p.getLabel().equals(privinceName)) {
                cityList = p.getCityList();
            }
        }
        if (cityList != null && cityList.size() > 0) {
            List<AddressModel> cities = new ArrayList<>();
            for (CityModel city : cityList) {
                cities.add(new AddressModel(city.getLabel(), city.getValue() + ""));
            }
            addressAdapter = new AddressAdapter(cities, mContext, 2);
            citylistview.setAdapter(addressAdapter);
            addressAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Looks up the district list only among the cities of cityList, matched by label, then shows
     * it as type 3 rows; with no usable list the shown rows stay as they are.
     */
    private void getDisAddress(String cityName) {
        if (cityList != null && cityList.size() > 0) {
            for (CityModel c : cityList) {
                if (c.getLabel().equals(cityName)) {
                    quList = c.getDistrictList();
                }
            }
            if (quList != null && quList.size() > 0) {
                List<AddressModel> qus = new ArrayList<>();
                for (DistrictModel dis : quList) {
                    qus.add(new AddressModel(dis.getLabel(), dis.getValue() + ""));
                }
                addressAdapter = new AddressAdapter(qus, mContext, 3);
                citylistview.setAdapter(addressAdapter);
                addressAdapter.notifyDataSetChanged();// 更新列表
                addressAdapter.setOnItemClickListener(this);
            }
        }
    }

    /**
     * type is the level code given to the adapter (1 province, 2 city, 3 district), and position
     * indexes the list for that level.
     */
    @Override
    public void onClick(int type, int position) {
        if (type == 1) {
            // Tapping province row 0 writes pList.get(0)'s label and value into provinceModel. It
            // starts fresh city and district models, clears their labels and shows that province's
            // cities.
            if (position >= 0 && position <= pList.size()) {
                privinceRab.setChecked(true);
                cityRab.setChecked(false);
                quRab.setChecked(false);
                String pname = pList.get(position).getLabel();
                privince.setText(pname);
                provinceModel.setArea_id(pList.get(position).getValue() + "");
                provinceModel.setName(pname);
                cityModel = new AddressModel();
                disModel = new AddressModel();
                city.setText("");
                qu.setText("");
                getCityAddress(pname);
            }
        }
        // Marks the row in the adapter, fills cityModel, resets the district and then lists that
        // city's districts.
        if (type == 2) {
            if (position >= 0 && position <= cityList.size()) {
                privinceRab.setChecked(false);
                cityRab.setChecked(true);
                quRab.setChecked(false);
                addressAdapter.setSelected(position);
                addressAdapter.notifyDataSetChanged();
                String cname = cityList.get(position).getLabel();
                city.setText(cname);
                cityModel.setArea_id(cityList.get(position).getValue() + "");
                cityModel.setName(cname);
                disModel = new AddressModel();
                qu.setText("");
                getDisAddress(cname);
            }
        }
        // The last level, so the pick only fills disModel and no further list is loaded.
        if (type == 3) {
            if (position >= 0 && position <= quList.size()) {
                privinceRab.setChecked(false);
                cityRab.setChecked(false);
                quRab.setChecked(true);
                addressAdapter.setSelected(position);
                addressAdapter.notifyDataSetChanged();
                String dname = quList.get(position).getLabel();
                qu.setText(dname);
                disModel.setArea_id(quList.get(position).getValue() + "");
                disModel.setName(dname);
            }
        }
    }

    /**
     * Called by the finish button with the three models as they stand.
     */
    public interface OnFinishClickListener {
        void onClick(AddressModel province, AddressModel city, AddressModel district);
    }
}
