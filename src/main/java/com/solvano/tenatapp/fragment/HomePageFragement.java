/*
 * Builds a dashboard screen from hard-coded sample data: a two-page banner pager with dot
 * indicators, a two-series sales line chart, a stock bar chart with a hand-built legend, and two
 * ranked lists of shops and goods. onCreateView inflates the layout, and initView looks up every
 * widget and registers click handlers. onActivityCreated then fills the banner views and dots
 * before giving the pager its adapter, and builds the charts and lists. The inner pager adapter
 * and the page listener share the views and imageViews lists and the currpoint index, so those
 * lists must be filled before the pager shows or changes a page. Taps on the shortcut rows start
 * other activities.
 */
package com.solvano.tenatapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.liji.circleimageview.CircleImageView;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.InPutWarehouseActivity;
import com.solvano.tenatapp.activity.OnLineSaleActivity;
import com.solvano.tenatapp.activity.OutWareHouseActivity;
import com.solvano.tenatapp.activity.StockSearchActivity;
import com.solvano.tenatapp.adapter.CommodityAdapter;
import com.solvano.tenatapp.adapter.ShopInfoAdapter;
import com.solvano.tenatapp.model.CommodityInfo;
import com.solvano.tenatapp.model.ShopInfo;
import com.solvano.tenatapp.utils.MPChartHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page listener for the banner and its own click listener for the shortcut rows,
 * so both kinds of event are handled against this fragment's fields.
 */
public class HomePageFragement extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;



    private TextView character;


    private LineChart chart1;

    /**
     * Eleven day labels used as the shared x axis of both sales series; filled in
     * initselllinechart.
     */
    private List<String> xAxisValues;

    /**
     * Sales series values, one per x label, so each list lines up index by index with xAxisValues.
     */
    private List<Float> lineyAxisValues1;
    private List<Float> lineyAxisValues2;

    /**
     * Legend names for the two sales series, in the same order as the two value lists.
     */
    private List<String> title;


    private RecyclerView goodsortList;
    private RecyclerView dianpusortList;

    private ImageView ItemImage;
    private TextView ItemTitle;

    private ViewPager vpTop;
    private LinearLayout pointLayout;
    /**
     * Banner pages served by MyAdapter, which reads this list directly, so its size is the page
     * count.
     */
    ArrayList<View> views = new ArrayList<>();

    /**
     * Dot indicator views taken from pointLayout's children; onPageSelected indexes this list by
     * page position.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();


    /**
     * Backing list for the shop ranking; the shop sort listener appends to it after the adapter
     * has been created.
     */
    private List<ShopInfo> shoplist;

    private TextView iknow;
    private LinearLayout sellKaidan;
    private LinearLayout skuSearch;
    private LinearLayout chukuMan;
    private LinearLayout rukuMan;

    private LinearLayout llNew;

    private ImageView cancle;


    private RadioGroup rgSell;
    private RadioGroup rgSortgoods;
    private RadioGroup rgSortshop;

    private RadioButton sellMonth;
    private RadioButton sellJidu;
    private RadioButton goodsMonth;
    private RadioButton goodsJidu;
    private RadioButton dianpuMonth;
    private RadioButton dianpuJidu;

    private List<CommodityInfo> goodslist;

    private FrameLayout activityMain;


    private TextView skunumber;
    private LinearLayout llBarform;
    private BarChart barchar;

    /**
     * Warehouse labels for the stock bar chart and its legend, lined up index by index with
     * yskunumber.
     */
    private List<String> xkucun;

    private List<Float> yskunumber;
    private CircleImageView takePhotoIv;
    private TextView userName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.layout_homepage, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Banner views and dots are prepared before the listener and adapter are set, because the
        // adapter counts views and onPageSelected reads imageViews and currpoint.
        inittopView();
        initPoint();


        vpTop.addOnPageChangeListener(this);

        MyAdapter adapter = new MyAdapter();
        vpTop.setAdapter(adapter);


        initselllinechart();


        // The chart, legend and list builders only use widgets found in initView, so they rely on
        // onCreateView having run first.
        initSkudata();
        initshoplist();
        initgoodslist();
    }

    private void initshoplist() {
        shoplist = new ArrayList<>();

        // Sample rows whose last argument falls from 23400 to 9400, so the list already appears in
        // descending order of that value.
        ShopInfo shopInfo = new ShopInfo(1, "苏御坊", "", "阿里巴巴", 23400);
        ShopInfo shopInfo1 = new ShopInfo(2, "太平洋服饰111111111111111111111", "", "淘宝", 20400);
        ShopInfo shopInfo2 = new ShopInfo(3, "苏御坊1", "", "阿里巴巴", 13400);
        ShopInfo shopInfo3 = new ShopInfo(4, "苏御坊2", "", "拼多多", 11400);
        ShopInfo shopInfo4 = new ShopInfo(5, "苏御坊3", "1", "阿里巴巴", 9400);

        shoplist.add(shopInfo);
        shoplist.add(shopInfo1);
        shoplist.add(shopInfo2);
        shoplist.add(shopInfo3);
        shoplist.add(shopInfo4);

        // A vertical linear layout manager must be set before the adapter can lay out any rows.
        LinearLayoutManager layoutmManager = new LinearLayoutManager(context);
        layoutmManager.setOrientation(LinearLayoutManager.VERTICAL);
        dianpusortList.setLayoutManager(layoutmManager);
        ShopInfoAdapter adapter = new ShopInfoAdapter(context, shoplist);
        dianpusortList.setAdapter(adapter);

        // When the checked id equals 1, five more sample rows are appended to shoplist, the list
        // handed to the adapter; any other id leaves the list unchanged.
        rgSortshop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == 1) {
                    ShopInfo shopInfo = new ShopInfo(1, "苏御坊", "", "阿里巴巴", 23400);
                    ShopInfo shopInfo1 = new ShopInfo(2, "太平洋服饰qrweteryrtuy", "", "淘宝", 20400);
                    ShopInfo shopInfo2 = new ShopInfo(3, "苏御坊1", "", "阿里巴巴", 13400);
                    ShopInfo shopInfo3 = new ShopInfo(4, "苏御坊2", "", "拼多多", 11400);
                    ShopInfo shopInfo4 = new ShopInfo(5, "苏御坊3", "1", "阿里巴巴", 9400);

                    shoplist.add(shopInfo);
                    shoplist.add(shopInfo1);
                    shoplist.add(shopInfo2);
                    shoplist.add(shopInfo3);
                    shoplist.add(shopInfo4);


                }


            }
        });


    }

    private void initgoodslist() {
        goodslist = new ArrayList<>();
        // Five sample goods that share one image link, with the last argument falling 90, 80, 70,
        // 60, 50.
        CommodityInfo goods1 = new CommodityInfo(1, "水晶项链", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2746941542,4117404638&fm=26&gp=0.jpg", 90);
        CommodityInfo goods2 = new CommodityInfo(2, "水晶项链111", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2746941542,4117404638&fm=26&gp=0.jpg", 80);
        CommodityInfo goods3 = new CommodityInfo(3, "水晶项链222", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2746941542,4117404638&fm=26&gp=0.jpg", 70);
        CommodityInfo goods4 = new CommodityInfo(4, "水晶项链333", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2746941542,4117404638&fm=26&gp=0.jpg", 60);
        CommodityInfo goods5 = new CommodityInfo(5, "水晶项链444", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2746941542,4117404638&fm=26&gp=0.jpg", 50);

        goodslist.add(goods1);
        goodslist.add(goods2);
        goodslist.add(goods3);
        goodslist.add(goods4);
        goodslist.add(goods5);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsortList.setLayoutManager(layoutManager);
        CommodityAdapter commodityAdapter = new CommodityAdapter(getActivity(), goodslist);
        goodsortList.setAdapter(commodityAdapter);


    }

    /**
     * Views of the most recently inflated legend row; customizeLegend reassigns them on every loop
     * pass.
     */
    TextView barLabe;
    TextView barData;
    ImageView barColor;

    /**
     * Adds one inflated legend row to llBarform for each entry in values, pairing colos[i],
     * labels.get(i) and values.get(i). colos and labels must be at least as long as values, or the
     * loop throws an index error. Rows are appended and never replaced, so calling this twice
     * doubles the legend.
     */
    private void customizeLegend(int[] colos, List<String> labels, List<Float> values) {

        for (int i = 0; i < values.size(); i++) {
            View customIcon = LayoutInflater.from(getActivity()).inflate(R.layout.layout_formbar_item, null);
            barData = customIcon.findViewById(R.id.bar_data);
            barLabe = customIcon.findViewById(R.id.bar_labe);
            barColor = customIcon.findViewById(R.id.bar_color);
            // Each amount is printed through String.valueOf on a Float, which always shows a
            // decimal part, so a value of 100 appears as ￥100.0.
            llBarform.addView(customIcon);


            //设置颜色,并填充
            barColor.setImageResource(colos[i]);

            //设置标签
            barLabe.setText(labels.get(i));

            //设置数量
            barData.setText("￥" + String.valueOf(values.get(i)));


        }

    }

    /**
     * Builds four warehouses: labels 1号仓库 to 4号仓库 and values 100, 200, 300, 400; for example, i =
     * 3 gives 300.
     */
    private void initSkudata() {

        xkucun = new ArrayList<>();
        yskunumber = new ArrayList<>();

        for (int i = 1; i <= 4; i++) {
            int index = i;
            String s = index + "号仓库";
            xkucun.add(s);

        }

        for (int i = 1; i <= 4; i++) {

            yskunumber.add((float) i * 100);
        }

        // The same colour array feeds both the chart and the legend, so each legend swatch matches
        // its bar; it needs at least four entries, one per warehouse.
        int[] a = {R.color.barcolorred, R.color.barcolorblue, R.color.barcolorgreen, R.color.barcolorpink};
        MPChartHelper.setBarChart(barchar, xkucun, yskunumber, "库存分布", 12, a, getActivity());

        customizeLegend(a, xkucun, yskunumber);

    }

    /**
     * Builds eleven x labels and two value series, then hands them to the combined line chart.
     */
    private void initselllinechart() {
        xAxisValues = new ArrayList<>();

        title = new ArrayList<>();
        lineyAxisValues1 = new ArrayList<>();
        lineyAxisValues2 = new ArrayList<>();


        for (int i = 0; i < 11; i++) {
            // Labels step by three: i = 0 gives 0日 and i = 10 gives 30日.
            int index = i * 3;
            String s = index + "日";
            xAxisValues.add(s);


        }

        for (int i = 0; i < 11; i++) {

            float a = i * 100;
            // Indices 4 to 6 use half the base step, so i = 5 gives 250 instead of 500.
            if (3 < i && i < 7) {
                a = i * 50;
            }

            lineyAxisValues1.add(a);

        }


        for (int i = 0; i < 11; i++) {

            float b = i * 50;
            // Indices 4 to 6 use four times the base step, so i = 5 gives 1000 instead of 250,
            // which lifts this series above the first one over that range.
            if (3 < i && i < 7) {
                b = i * 200;
            }
            lineyAxisValues2.add(b);

        }

        title.add("销售总额");
        title.add("销售毛利");


        // Line colours are parsed into ARGB ints and listed in the same order as title and the two
        // series.
        int[] a = {Color.parseColor("#04b1c2"), Color.parseColor("#ffc857")};
        MPChartHelper.setComLinesChart(chart1, xAxisValues, lineyAxisValues1, lineyAxisValues2, title, true, a);

    }

    /**
     * Rebuilds imageViews from pointLayout's children and highlights the first dot. Every child
     * must be an ImageView or the cast throws, and pointLayout needs at least one child or get(0)
     * throws. currpoint is reset to 0 to match the pager's first page.
     */
    private void initPoint() {
        imageViews.clear();
        currpoint = 0;
        int childCount = pointLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) pointLayout.getChildAt(i);
            imageViews.add(imageView);
        }

        imageViews.get(0).setBackgroundResource(R.drawable.point_check);
    }

    private void inittopView() {
        // Inflated with no parent because MyAdapter adds each page to the pager itself.
        View view1 = getLayoutInflater().inflate(R.layout.layout_topbanner1, null);
        View view2 = getLayoutInflater().inflate(R.layout.layout_topbanner2, null);
        // Cleared first so that running this again still leaves exactly two pages.
        views.clear();
        views.add(view1);
        views.add(view2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Index of the dot now highlighted; onPageSelected uses it to turn the old dot off.
     */
    int currpoint;

    /**
     * Moves the highlight from the old dot to the new one: going from page 0 to page 1 unchecks
     * dot 0, checks dot 1 and stores 1. position indexes imageViews, so pointLayout must hold at
     * least as many dots as there are banner views.
     */
    @Override
    public void onPageSelected(int position) {
        //page改变时坐下标也会跟着改变


        imageViews.get(currpoint).setBackgroundResource(R.drawable.point_uncheck);
        imageViews.get(position).setBackgroundResource(R.drawable.point_check);
        currpoint = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Looks up every widget the other methods use and makes this fragment the click handler for
     * six views; it must run before anything in onActivityCreated touches these fields.
     */
    private void initView(View view) {
        takePhotoIv = (CircleImageView) view.findViewById(R.id.take_photo_iv);
        userName = (TextView) view.findViewById(R.id.user_name);
        character = (TextView) view.findViewById(R.id.character);
        activityMain = (FrameLayout) view.findViewById(R.id.activity_main);
        vpTop = (ViewPager) view.findViewById(R.id.vp_top);
        pointLayout = (LinearLayout) view.findViewById(R.id.point_layout);
        iknow = (TextView) view.findViewById(R.id.iknow);
        sellKaidan = (LinearLayout) view.findViewById(R.id.sell_kaidan);

        ItemImage = (ImageView) view.findViewById(R.id.ItemImage);
        ItemTitle = (TextView) view.findViewById(R.id.ItemTitle);
        skuSearch = (LinearLayout) view.findViewById(R.id.sku_search);
        chukuMan = (LinearLayout) view.findViewById(R.id.chuku_man);
        rukuMan = (LinearLayout) view.findViewById(R.id.ruku_man);
        llNew = (LinearLayout) view.findViewById(R.id.ll_new);
        cancle = (ImageView) view.findViewById(R.id.cancle);


        rgSell = view.findViewById(R.id.rg_sell);
        sellMonth = view.findViewById(R.id.sell_month);
        sellJidu = view.findViewById(R.id.sell_jidu);

        chart1 = view.findViewById(R.id.chart1);


        skunumber = view.findViewById(R.id.skunumber);
        barchar = view.findViewById(R.id.barchar);
        llBarform = view.findViewById(R.id.ll_barform);


        rgSortshop = view.findViewById(R.id.rg_sortshop);
        dianpuMonth = view.findViewById(R.id.dianpu_month);
        dianpuJidu = view.findViewById(R.id.dianpu_jidu);
        dianpusortList = view.findViewById(R.id.dianpusort_list);


        rgSortgoods = view.findViewById(R.id.rg_sortgoods);
        goodsMonth = view.findViewById(R.id.goods_month);
        goodsJidu = view.findViewById(R.id.goods_jidu);
        goodsortList = view.findViewById(R.id.goodsort_list);


        iknow.setOnClickListener(this);
        sellKaidan.setOnClickListener(this);
        skuSearch.setOnClickListener(this);
        chukuMan.setOnClickListener(this);
        rukuMan.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id: cancle hides the llNew panel, and the four shortcut
        // rows each open their own activity.
        switch (v.getId()) {
            case R.id.cancle:
                llNew.setVisibility(View.GONE);
                break;
            case R.id.sku_search:
                startActivity(new Intent(getActivity(), StockSearchActivity.class));
                break;
            case R.id.chuku_man:
                startActivity(new Intent(getActivity(), OutWareHouseActivity.class));
                break;
            case R.id.ruku_man:
                startActivity(new Intent(getActivity(), InPutWarehouseActivity.class));
                break;
            case R.id.sell_kaidan:
                startActivity(new Intent(getActivity(), OnLineSaleActivity.class));
                break;


        }

    }

    /**
     * Serves the prebuilt banner views from the fragment's views list instead of inflating a view
     * for each page.
     */
    class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add it again later, since a view that still
            // has a parent cannot be added to another.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // The view itself is returned as the page key, and isViewFromObject matches it by
            // identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }




}
