/*
 * Shows a paged list of tenant customers with a search box and a bottom filter popup, and reloads
 * from offset 0 on every resume, search change, Reset or Finish. One shared TenantCustomer object,
 * tenantCustomer, carries the name and all filter criteria into each list request, and
 * getCustomerList stamps the offset, page size and tenant on it before posting. The popup gathers
 * its picks from three sources: category and creator come back from child activities through
 * onActivityResult, dates come from date dialogs, and maturity comes from the check callback. Each
 * pick is stored in a field so a reopened popup can show it again. Clicking a row opens the
 * customer detail screen, and the row is patched in place when that screen returns with edits.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ClientAdapter;
import com.solvano.tenatapp.adapter.ClientLikeChooseAdapter;
import com.solvano.tenatapp.model.CustomerCategory;
import com.solvano.tenatapp.model.CustomerMaturity;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class ClientManageActivity extends BaseActivity implements ClientLikeChooseAdapter.CheckMaturity, ClientAdapter.OnClickItem {


    private ImageTitleView clientTitle;
    private RecyclerView clientList;
    private LinearLayout chooseClientType;
    /**
     * Backing list shared with ClientAdapter; an offset-0 load clears it and later pages append to
     * it.
     */
    private List<TenantCustomer> tenantCustomers = new ArrayList<>();

    ClientAdapter clientAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Row offset of the last page applied, not a page number, so it runs 0, 10, 20 and so on.
     */
    private int currentPage = 0;
    /**
     * Offset just past the last row received; when it equals currentPage + 10 the last page was
     * full and another may exist.
     */
    private int finishPage;
    private SmartRefreshLayout refreshCustomer;
    private SearchView searchClient;
    private PopupWindow popupWindow;
    private TextView clientTypeChoose;
    private TextView clientCreatePerson, createStartTime, createEndTime, connectStartTime;
    private TextView connectEndTime, resetClient, finishClient;
    private RecyclerView popClientLike;
    TenantUser tenantUser;
    CustomerCategory customerCategory;
    CustomerMaturity customerMaturity;
    /**
     * Codes of the creator and category picked in the popup; an empty string means nothing was
     * picked, and Finish sends them as they are.
     */
    String tenantUserNo = "";
    String typeNo = "";
    /**
     * Criteria object reused by every request, keeping the search name and filters between calls;
     * only Reset replaces it.
     */
    TenantCustomer tenantCustomer = new TenantCustomer();
    /**
     * Date texts last confirmed with Finish, written back into the popup's date fields each time
     * the popup is rebuilt.
     */
    private String linkStart = "";
    private String linkEnd = "";
    private String createStart = "";
    private String createEnd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_client_manage);
        initView();
        clientTitle.setRightimgVisibility(View.VISIBLE);
        clientTitle.setRightImageResource(R.mipmap.addwhite);
        clientTitle.setLeftOnClickListener(v -> {
            finish();
        });
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        clientList.setLayoutManager(linearLayoutManager);
        clientAdapter = new ClientAdapter(this, tenantCustomers);
        clientAdapter.setHasStableIds(true);
        clientList.setAdapter(clientAdapter);
        clientAdapter.setOnClickItem(this);
        clientTitle.setRightimgOnClickListener(v -> {
            startActivity(new Intent(this, AddCustomerActivity.class));
        });
        // Pull-to-refresh reloads from offset 0 with the current criteria, and the indicator
        // closes after 2000 ms whether or not the reply has arrived.
        refreshCustomer.setOnRefreshListener(refreshLayout -> {
            getCustomerList(0, tenantCustomer);
            refreshLayout.finishRefresh(2000);
        });
        // Load more asks for the next offset only if the last page was full. Example: the first
        // load returns 10 rows, so currentPage is 0 and finishPage is 10; 0 + 10 <= 10 holds and
        // offset 10 is requested. Had it returned 7 rows, finishPage would be 7 and the toast
        // would show instead.
        refreshCustomer.setOnLoadMoreListener(refreshLayout -> {
            if (currentPage + 10 <= finishPage) {
                int page = currentPage + 10;
                getCustomerList(page, tenantCustomer);
            } else {
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });
        searchClient.setIconifiedByDefault(false);//搜索图标是否显示在搜索框内
        searchClient.setImeOptions(EditorInfo.IME_ACTION_GO);//输入法搜索确认按钮以及焦点放在搜索按钮上时的确认按钮样式
        //搜索监听
        searchClient.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {//点击搜索按钮时的监听
                // Both handlers write the text into the shared criteria and reload from offset 0,
                // so every keystroke sends a request; returning false keeps the SearchView's
                // default handling.
                tenantCustomer.setCustomerName(query);
                getCustomerList(0,tenantCustomer);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {//搜索内容变化时
                tenantCustomer.setCustomerName(query);
                getCustomerList(0,tenantCustomer);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume also refreshes the list after returning from
        // AddCustomerActivity or the detail screen.
        getCustomerList(0, tenantCustomer);
    }

    private int positionNotify = 0;

    /**
     * Incremented on every list request so that only the reply to the latest one is applied.
     */
    private int listRequestSeq = 0;

    /**
     * Posts the criteria with begin set to the given row offset and rows fixed at 10, and the
     * reply is handled in the runnable. The parameter shadows the field, but every caller passes
     * the field itself.
     */
    private void getCustomerList(int page, TenantCustomer tenantCustomer) {
        tenantCustomer.setBegin(page);
        tenantCustomer.setRows(10);
        tenantCustomer.setTenantNo(getApp().getS().getTenantNo());
        // Captures this request's sequence number; the check below drops any reply that arrives
        // after a later request was made, so a slow search result cannot overwrite a newer one.
        final int seq = ++listRequestSeq;

        HttpTask<TenantCustomer> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/getTenantCustomerListByTenantNo", tenantCustomer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            if (seq != listRequestSeq) {
                return;
            }
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            } else {
                // Offset 0 starts a fresh list and other offsets append. A null list counts as
                // zero rows, so finishPage equals page and load more stops.
                if (page == 0) {
                    tenantCustomers.clear();
                }
                currentPage = page;
                finishPage = page + (response.getList() == null ? 0 : response.getList().size());
                if (response.getList() != null) {
                    for (Object o : response.getList()) {
                        // Each raw list element is converted into a TenantCustomer with the shared
                        // ObjectMapper.
                        TenantCustomer listBean = JsonTool.OBJECT_MAPPER.convertValue(o, TenantCustomer.class);
                        tenantCustomers.add(listBean);
                    }
                }
                // The whole list is redrawn because rows may have been cleared as well as added.
                clientAdapter.setTenantCustomerList(tenantCustomers);
                clientAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.client_typechoose:
                // The category and creator pickers share request code 1 with the detail screen,
                // and onActivityResult tells them apart by result code.
                Intent intent = new Intent(this, CustomerTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.client_creatperson:
                Intent intent1 = new Intent(this, PrincipalListActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.creat_starttime:
                new DateDialogUtils(this, createStartTime);
                break;
            case R.id.creat_endtime:
                // End-time dialogs are also given the matching start field.
                new DateDialogUtils(this, createStartTime, createEndTime);
                break;
            case R.id.connect_starttime:
                new DateDialogUtils(this, connectStartTime);
                break;
            case R.id.connect_endtime:
                new DateDialogUtils(this, connectStartTime, connectEndTime);
                break;
            // Reset forgets the saved dates and picks, then queries with fresh criteria that keep
            // only the search name.
            case R.id.reset_client:
                linkStart = "";
                linkEnd = "";
                createStart = "";
                createEnd = "";
                tenantUser = new TenantUser();
                customerCategory = new CustomerCategory();
                typeNo = "";
                tenantUserNo = "";
                customerMaturity = null;
                tenantCustomer = new TenantCustomer();
                tenantCustomer.setCustomerName(searchClient.getQuery().toString());
                getCustomerList(0, tenantCustomer);
                popupWindow.dismiss();
                break;
            // Finish saves the four date texts for the next popup, copies every pick into the
            // criteria and reloads from offset 0.
            case R.id.finish_client:
                popupWindow.dismiss();
                linkStart = connectStartTime.getText().toString();
                linkEnd = connectEndTime.getText().toString();
                createStart = createStartTime.getText().toString();
                createEnd = createEndTime.getText().toString();

                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                if (customerMaturity != null) {
                    tenantCustomer.setMaturityNo(customerMaturity.getMaturityNo());
                    tenantCustomer.setMaturityName(customerMaturity.getMaturityName());
                }
                // Category and creator are sent both as code and as the label shown in the popup;
                // when nothing was picked, the codes are empty strings.
                tenantCustomer.setCategoryNo(typeNo);
                tenantCustomer.setCategoryName(clientTypeChoose.getText().toString());
                tenantCustomer.setCreaterName(clientCreatePerson.getText().toString());
                tenantCustomer.setCreaterNo(tenantUserNo);

                // Each date is parsed with the pattern above, so field text must match yyyy-MM-dd
                // HH:mm:ss or parse throws DateTimeParseException. An empty field is skipped and
                // leaves whatever value the criteria object already held until Reset replaces it.
                if (StrUtil.isNotEmpty(createStartTime.getText().toString())) {
                    LocalDateTime localDateTime = LocalDateTime.parse(createStartTime.getText().toString(), df);
                    tenantCustomer.setCreateStartTime(localDateTime);
                }
                if (StrUtil.isNotEmpty(createEndTime.getText().toString())) {
                    LocalDateTime localDateTime = LocalDateTime.parse(createEndTime.getText().toString(), df);
                    tenantCustomer.setCreateEndTime(localDateTime);
                }
                if (StrUtil.isNotEmpty(connectStartTime.getText().toString())) {
                    LocalDateTime localDateTime = LocalDateTime.parse(connectStartTime.getText().toString(), df);
                    tenantCustomer.setLastContactStartTime(localDateTime);
                }
                if (StrUtil.isNotEmpty(connectEndTime.getText().toString())) {
                    LocalDateTime localDateTime = LocalDateTime.parse(connectEndTime.getText().toString(), df);
                    tenantCustomer.setLastContactEndTime(localDateTime);
                }
                getCustomerList(0, tenantCustomer);

                break;
            case R.id.choose_clienttype:
                showChooseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a new popup each time, so the pickers and date fields are new views. The saved
     * dates and picks are written back into them, and the maturity grid is fetched again.
     */
    private void showChooseDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_clientchoose_window, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopWindow(inflate);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);//动画
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景色
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);//外部是否点击消失
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        createStartTime.setText(createStart);
        createEndTime.setText(createEnd);
        connectStartTime.setText(linkStart);
        connectEndTime.setText(linkEnd);
        // tenantUser and customerCategory start null and become empty objects after Reset, so the
        // labels are set only once an object exists.
        if (tenantUser != null) {
            clientCreatePerson.setText(tenantUser.getNickname());
        }
        if (customerCategory != null) {
            clientTypeChoose.setText(customerCategory.getCategoryName());
        }
        getCustomerMaturityList();
        //添加背景遮照
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f; //0.0-1.0
            getWindow().setAttributes(lp);
        }
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                    lp1.alpha = 1f;
                    getWindow().setAttributes(lp1);
                }
        );
    }

    /**
     * Fetches the tenant's maturity options into a three-column grid. The adapter receives the
     * current pick, and its check callback stores a new one.
     */
    private void getCustomerMaturityList() {
        HttpTask<TenantUser> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/getCustomerMaturityListByTenantNo", getApp().getS());
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                List<CustomerMaturity> list = new ArrayList<>();
                for (Object o : response.getList()) {
                    CustomerMaturity listBean = JsonTool.OBJECT_MAPPER.convertValue(o, CustomerMaturity.class);
                    list.add(listBean);
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                popClientLike.setLayoutManager(gridLayoutManager);
                ClientLikeChooseAdapter clientLikeChooseAdapter = new ClientLikeChooseAdapter(list, this,customerMaturity);
                popClientLike.setAdapter(clientLikeChooseAdapter);
                clientLikeChooseAdapter.setCheckMaturity(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Routes all eight popup controls to onClick, which dispatches on the view id.
     */
    private void initPopWindow(View inflate) {

        clientTypeChoose = inflate.findViewById(R.id.client_typechoose);
        clientCreatePerson = inflate.findViewById(R.id.client_creatperson);
        createStartTime = inflate.findViewById(R.id.creat_starttime);
        createEndTime = inflate.findViewById(R.id.creat_endtime);
        connectStartTime = inflate.findViewById(R.id.connect_starttime);
        connectEndTime = inflate.findViewById(R.id.connect_endtime);
        resetClient = inflate.findViewById(R.id.reset_client);
        finishClient = inflate.findViewById(R.id.finish_client);
        popClientLike = inflate.findViewById(R.id.pop_client_like);
        clientTypeChoose.setOnClickListener(this);
        clientCreatePerson.setOnClickListener(this);
        createStartTime.setOnClickListener(this);
        createEndTime.setOnClickListener(this);
        connectStartTime.setOnClickListener(this);
        connectEndTime.setOnClickListener(this);
        resetClient.setOnClickListener(this);
        finishClient.setOnClickListener(this);

    }

    /**
     * Only the filter bar on the main layout goes to onClick here; the popup controls are wired in
     * initPopWindow.
     */
    private void initView() {
        clientTitle = (ImageTitleView) findViewById(R.id.client_title);
        chooseClientType = (LinearLayout) findViewById(R.id.choose_clienttype);
        clientList = (RecyclerView) findViewById(R.id.client_list);
        chooseClientType.setOnClickListener(this);
        refreshCustomer = (SmartRefreshLayout) findViewById(R.id.refresh_customer);
        searchClient = (SearchView) findViewById(R.id.search_client);

    }

    @Override
    public void check(CustomerMaturity customerMaturity) {
        // Stores the maturity chosen in the grid; it reaches the criteria only when Finish is
        // pressed.
        this.customerMaturity = customerMaturity;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Result 11 returns a category, 22 a creator, and 33 an edited customer from the
            // detail screen opened by onItemClick.
            if (resultCode == 11) {
                customerCategory = (CustomerCategory) data.getSerializableExtra("CustomerCategory");
                clientTypeChoose.setText(customerCategory.getCategoryName());
                typeNo = customerCategory.getCategoryNo();
            } else if (resultCode == 22) {
                tenantUser = (TenantUser) data.getSerializableExtra("tenantUser");
                clientCreatePerson.setText(tenantUser.getNickname());
                tenantUserNo = tenantUser.getUserNo();
            } else if (resultCode == 33) {
                // Copies the edited fields into the row remembered in positionNotify and redraws
                // only that row.
                TenantCustomer tenantCustomer = (TenantCustomer) data.getSerializableExtra("customer");
                tenantCustomers.get(positionNotify).setCustomerName(tenantCustomer.getCustomerName());
                tenantCustomers.get(positionNotify).setLinkman(tenantCustomer.getLinkman());
                tenantCustomers.get(positionNotify).setMaturityName(tenantCustomer.getMaturityName());
                tenantCustomers.get(positionNotify).setMobile(tenantCustomer.getMobile());
                tenantCustomers.get(positionNotify).setQq(tenantCustomer.getQq());
                tenantCustomers.get(positionNotify).setWechat(tenantCustomer.getWechat());
                tenantCustomers.get(positionNotify).setCategoryName(tenantCustomer.getCategoryName());
                tenantCustomers.get(positionNotify).setRemark(tenantCustomer.getRemark());
                clientAdapter.notifyItemChanged(positionNotify);
            }


        }
    }

    @Override
    public void onItemClick(int position, TenantCustomer tenantCustomer) {
        // Remembers the row so a result of 33 can patch it in place.
        positionNotify = position;
        Intent intent = new Intent(this, ClientInfoActivity.class);
        intent.putExtra("customer", tenantCustomer);
        startActivityForResult(intent, 1);
    }
}
