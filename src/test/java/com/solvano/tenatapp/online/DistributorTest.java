/*
 * Drives the distributor screens under Robolectric: the order list and its filter, a new order
 * priced with the distributor's discount, the discount list with its update and delete dialogs,
 * the add-discount screen, and receivables with their cash-flow dialog. Every test signs in first,
 * reaches a screen through TestSupport.route, and uses TestSupport.open to get the next screen a
 * click starts. The checks run against toasts, text on screen and the records the test backend
 * keeps. Amounts are held in hundredths: a price of 10000 shows as 100.00, and a typed 50 is
 * stored as 5000. Goods reach a new order through a SellOrderItemEvent posted on the default
 * EventBus, which the open order screen receives.
 */
package com.solvano.tenatapp.online;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddDistributorDiscountActivity;
import com.solvano.tenatapp.activity.AddDistributorOrderActivity;
import com.solvano.tenatapp.activity.DistributionListActivity;
import com.solvano.tenatapp.activity.DistributorDiscountManageActivity;
import com.solvano.tenatapp.activity.DistributorInfoActivity;
import com.solvano.tenatapp.activity.DistributorReceivablesActivity;
import com.solvano.tenatapp.activity.DistributorSaleBillActivity;
import com.solvano.tenatapp.adapter.DistributorOrderAdapter;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.model.SellOrderItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distributor orders, discounts and receivables. */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    /**
     * Runs before every test so the backend is set up and a user is signed in before any screen is
     * routed to.
     */
    @Before
    public void login() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Waits until the list has an adapter with rows, then measures it and lays it out at 1000 by
     * 2000. RecyclerView only creates holders during layout, so without this step
     * findViewHolderForAdapterPosition would find none for the first rows.
     */
    private static RecyclerView loaded(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /**
     * Compares against the latest toast on each check, so a toast left by an earlier step only
     * matches when its text is the one awaited.
     */
    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Finds the distributorDiscount record for a user number, or null when none has it, which the
     * delete check asserts.
     */
    private static Map<String, Object> discount(String userNo) {
        for (Map<String, Object> r : TestSupport.backend().records("distributorDiscount")) {
            if (userNo.equals(r.get("userNo"))) return r;
        }
        return null;
    }

    /** The new-order screen, once the distributor's 9.0折 has loaded, given 2 dresses at 100.00. */
    private static AddDistributorOrderActivity addWithTwoDresses() {
        // The right-hand button in the distributor list's title bar opens the new-order screen.
        DistributionListActivity list = TestSupport.route("distributorCenter");
        list.findViewById(R.id.distributor_title).findViewById(R.id.llright).performClick();
        AddDistributorOrderActivity add = TestSupport.open(list);
        // Waiting for the 9.0折 label makes sure the distributor's discount is on screen before any
        // goods are posted.
        TestSupport.await(() -> TestSupport.text(add, R.id.distributor_discount_price).startsWith("9.0折"));
        SellOfflineOrderItemIO item = new SellOfflineOrderItemIO();
        item.setSkuNo("K0001");
        item.setGoodsNo("G0001");
        item.setGoodsName("碎花连衣裙");
        // Amounts are in hundredths: a price of 10000 is 100.00, and goodsAmount 20000 is the
        // count of 2 times that price.
        item.setPrice(10000);
        item.setCount(2);
        item.setGoodsAmount(20000);
        item.setWeight(300);
        item.setFreightTemplateNo("FT0901");
        SellOrderItemEvent picked = new SellOrderItemEvent();
        // Wrapped in a new ArrayList so the event carries a modifiable list rather than the
        // immutable singletonList.
        picked.setSellOfflineOrderItemIOS(new java.util.ArrayList<>(Collections.singletonList(item)));
        // Posted on the default bus, the event reaches the open order screen, which adds the dress
        // line to its goods; the saving label then reads 9.0折(减20.0).
        EventBus.getDefault().post(picked);
        return add;
    }

    /**
     * The content view of the latest popup window, which is where the list's filter panel appears.
     */
    private static View filter() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Filtering by the verify option leaves no rows and reset brings back both orders; a reused
     * holder is then checked, and clicking the first row opens the detail of DO0001.
     */
    @Test
    public void distributorOrdersDownToOne() {
        DistributionListActivity list = TestSupport.route("distributorCenter");
        RecyclerView rows = loaded(list, R.id.distributor_list);
        // 完成 applies the filter picked, 重置 clears it.
        list.findViewById(R.id.choose_distribution).performClick();
        filter().findViewById(R.id.distributor_verity_order_no).performClick();
        filter().findViewById(R.id.distributor_finish).performClick();
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 0);
        list.findViewById(R.id.choose_distribution).performClick();
        filter().findViewById(R.id.distributor_reset).performClick();
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 2);
        // A row holder rebound from the one-line DO0001 to the two-line DO0002 hides the one-line goods;
        // bound back, it hides the goods list.
        DistributorOrderAdapter adapter = (DistributorOrderAdapter) rows.getAdapter();
        // A holder built and bound by hand to positions 0 and 1, so one holder sees both order
        // shapes in turn.
        BaseViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, ((View) holder.getView(R.id.distributor_goods_name).getParent()).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, ((View) holder.getView(R.id.distributor_goods_total_num).getParent()).getVisibility());
        // Loading again also lays the list out afresh after the reset, so the first row's holder
        // exists to be clicked.
        loaded(list, R.id.distributor_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        DistributorInfoActivity info = TestSupport.open(list);
        assertEquals("DO0001", TestSupport.text(info, R.id.distributor_order_info_no));
    }

    /**
     * Fills in the address and receiver, has a pay amount that is too high refused, then submits
     * 50 and checks the stored order's amounts.
     */
    @Test
    public void createDistributorOrderWithDiscount() {
        AddDistributorOrderActivity add = addWithTwoDresses();
        // Calls the screen's area callback directly with the province, city and district and their
        // area codes.
        add.onClick(new AddressModel("浙江省", "330000"), new AddressModel("杭州市", "330100"), new AddressModel("上城区", "330102"));
        ((EditText) add.findViewById(R.id.add_receiver_name)).setText("李四");
        ((EditText) add.findViewById(R.id.add_receiver_phone)).setText("13600000002");
        ((EditText) add.findViewById(R.id.add_delivery_detail)).setText("河坊街8号");
        ((EditText) add.findViewById(R.id.distributor_pay_price)).setText("1000");
        add.findViewById(R.id.commit_distributor_order).performClick();
        // 1000, stored as 100000, is above the order's total, which for 2 dresses at 100.00 less
        // the saving plus freight is far lower, so the order is refused.
        assertEquals("应付金额不能大于订单总额", TestSupport.awaitToast());
        ((EditText) add.findViewById(R.id.distributor_pay_price)).setText("50");
        add.findViewById(R.id.commit_distributor_order).performClick();
        awaitToast("创建订单成功");
        List<Map<String, Object>> orders = TestSupport.backend().records("sellOfflineOrder");
        // The new order is taken to be the last sellOfflineOrder record.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("distributor", order.get("fromPlatform"));
        // 2000 is the 10% saving that 9.0折 gives on 2 × 10000 = 20000; payAmount 5000 is the typed
        // 50 in hundredths.
        assertEquals(2000, ((Number) order.get("discountAmount")).intValue());
        assertEquals(5000, ((Number) order.get("payAmount")).intValue());
        // Picked before the district, the goods' freight is priced when the district is chosen.
        assertEquals(1000, ((Number) order.get("shippingAmount")).intValue());
    }

    /**
     * With 2 dresses the saving is 20.0. One tap on the row's minus button leaves 1 dress at
     * 100.0, a saving of 10.0 and a total of 90.0.
     */
    @Test
    public void loweringACountLowersTheSaving() {
        AddDistributorOrderActivity add = addWithTwoDresses();
        // Off the bus, or the open screen would take the goods of the next test.
        EventBus.getDefault().unregister(add);
        assertEquals("9.0折(减20.0)", TestSupport.text(add, R.id.distributor_discount_price));
        // reduce_gNum is the minus button inside the first goods row's holder, and that holder
        // only exists once loaded has laid the list out.
        loaded(add, R.id.distributor_goods_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reduce_gNum).performClick();
        assertEquals("9.0折(减10.0)", TestSupport.text(add, R.id.distributor_discount_price));
        assertEquals("90.0", TestSupport.text(add, R.id.distributor_total_price));
    }

    /**
     * Rates are checked before they are saved: 0 and 120 are refused with toasts and 85 is saved
     * to U0001's record; deleting the first row after confirming removes that record.
     */
    @Test
    public void discountRateIsCheckedThenUpdatedAndDeleted() {
        DistributorDiscountManageActivity manage = TestSupport.route("distributorManage");
        RecyclerView rows = loaded(manage, R.id.distribution_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a row opens the update dialog, which is taken as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText rate = dialog.findViewById(R.id.update_discount_rate);
        rate.setText("0");
        dialog.findViewById(R.id.true_update_discount).performClick();
        assertEquals("折扣率应大于0", TestSupport.awaitToast());
        rate.setText("120");
        dialog.findViewById(R.id.true_update_discount).performClick();
        assertEquals("折扣率应小于100", ShadowToast.getTextOfLatestToast());
        // Typed text passes the field's filters, which keep only digits: "85.5" cannot be entered.
        rate.setText("");
        rate.getText().append("85.5");
        // The appended "85.5" comes out as 855 because the dot is filtered away.
        assertEquals("855", rate.getText().toString());
        rate.setText("85");
        dialog.findViewById(R.id.true_update_discount).performClick();
        awaitToast("修改成功");
        assertEquals(85, ((Number) discount("U0001").get("discount")).intValue());

        // The delete button sits inside the same first row and opens a confirm dialog; its
        // true_delete button sends the delete.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_distributor_discount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.true_delete).performClick();
        awaitToast("删除成功");
        assertEquals(null, discount("U0001"));
    }

    /**
     * Submit is clicked once before the distributor spinner loads. After that, a blank rate
     * submitted with the one loaded distributor selected brings up the empty-rate toast, and 80
     * then adds the discount found under U0003.
     */
    @Test
    public void addDiscountForDistributor() {
        DistributorDiscountManageActivity manage = TestSupport.route("distributorManage");
        manage.findViewById(R.id.distribution_title).findViewById(R.id.llright).performClick();
        AddDistributorDiscountActivity add = TestSupport.open(manage);
        add.findViewById(R.id.commit_distributor_info).performClick();
        Spinner names = add.findViewById(R.id.choose_distribution_name);
        // Waits until the spinner has its adapter with exactly one distributor name before that
        // name is selected.
        TestSupport.await(() -> names.getAdapter() != null && names.getAdapter().getCount() == 1);
        ((EditText) add.findViewById(R.id.discount_rate)).setText("");
        names.setSelection(0);
        TestSupport.settle();
        add.findViewById(R.id.commit_distributor_info).performClick();
        assertEquals("折扣率不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.discount_rate)).setText("80");
        add.findViewById(R.id.commit_distributor_info).performClick();
        awaitToast("添加成功");
        assertEquals(80, ((Number) discount("U0003").get("discount")).intValue());
    }

    /**
     * The first receivable opens its sale bills. The flow dialog on the first bill refuses 200 as
     * more than is owed and adds no cash flow. A new dialog then accepts 50, stored as 5000 with
     * status not_confirm for DO0001.
     */
    @Test
    public void receivableIsCollectedUpToWhatIsOwed() {
        DistributorReceivablesActivity receivables = TestSupport.route("distributionReceivable");
        loaded(receivables, R.id.crash_distributor_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        DistributorSaleBillActivity bills = TestSupport.open(receivables);
        loaded(bills, R.id.distribution_sale_list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.distributor_expend_flow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText money = dialog.findViewById(R.id.add_flowin_money);
        // The dialog fills the amount field after it opens, and the test waits for that before
        // overwriting it.
        TestSupport.await(() -> !money.getText().toString().isEmpty());
        money.setText("200");
        dialog.findViewById(R.id.ture_addpayinflow).performClick();
        assertEquals("超出收款金额不能提交", TestSupport.awaitToast());
        // The refused amount must leave no cashFlow record for DO0001.
        assertTrue(TestSupport.backend().records("cashFlow").stream().noneMatch(r -> "DO0001".equals(r.get("orderNo"))));

        loaded(bills, R.id.distribution_sale_list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.distributor_expend_flow).performClick();
        // The first dialog is not reused: clicking the flow button again opens a new one, taken as
        // the latest dialog.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText amount = again.findViewById(R.id.add_flowin_money);
        TestSupport.await(() -> !amount.getText().toString().isEmpty());
        amount.setText("50");
        again.findViewById(R.id.ture_addpayinflow).performClick();
        awaitToast("添加成功");
        Map<String, Object> flow = TestSupport.backend().records("cashFlow").stream()
                .filter(r -> "DO0001".equals(r.get("orderNo"))).findFirst().get();
        assertEquals(5000, ((Number) flow.get("amount")).intValue());
        assertEquals("not_confirm", flow.get("verifyStatus"));
    }
}
