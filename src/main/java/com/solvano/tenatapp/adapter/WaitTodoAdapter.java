/*
 * Shows a list of pending-task entries, each with a name and a count, and opens the matching list
 * screen when a row is tapped. onBindViewHolder fills each row and attaches a click listener that
 * chooses the target activity by comparing the entry's name with fixed Chinese labels. It also
 * adds a status or payment-type extra that the target screen reads. The list is held by reference,
 * and setWaitToDos swaps it without notifying, so the caller has to refresh the adapter itself.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.CustomerTraceListActivity;
import com.solvano.tenatapp.activity.InPutWarehouseActivity;
import com.solvano.tenatapp.activity.OffReturnOrderListActivity;
import com.solvano.tenatapp.activity.OfflineOrderActivity;
import com.solvano.tenatapp.activity.OutWareHouseActivity;
import com.solvano.tenatapp.activity.PaymentReviewActivity;
import com.solvano.tenatapp.activity.PurchaseBackActivity;
import com.solvano.tenatapp.activity.PurchaseOrderListActivity;
import com.solvano.tenatapp.model.WaitToDoModel;

import java.util.List;

public class WaitTodoAdapter extends RecyclerView.Adapter<WaitTodoAdapter.WaitViewHolder> {
    /**
     * Shared by getItemCount, binding and the click listeners; getItemCount calls size() on it, so
     * it has to be non-null before the RecyclerView asks for its size.
     */
    private List<WaitToDoModel> waitToDos;
    private Context context;

    public void setWaitToDos(List<WaitToDoModel> waitToDos) {
        this.waitToDos = waitToDos;
    }

    public WaitTodoAdapter(List<WaitToDoModel> waitToDos, Context context) {
        this.waitToDos = waitToDos;
        this.context = context;
    }

    @NonNull
    @Override
    public WaitViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wait_todoitem, viewGroup, false);
        return new WaitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WaitViewHolder holder, final int position) {
        // The name is followed by an opening parenthesis; the count goes into its own TextView.
        holder.waitName.setText(waitToDos.get(position).getName() + "(");
        // Adding "" turns the count into a string, because setText with an int would treat it as a
        // string resource id.
        holder.waitNum.setText(waitToDos.get(position).getCount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The case labels must match the names exactly; any other name falls through and
                // the tap does nothing. The position used is the one captured at bind time.
                switch (waitToDos.get(position).getName()) {
                    case "待跟进客户":
                        Intent intent = new Intent(context, CustomerTraceListActivity.class);
                        context.startActivity(intent);
                        break;
                    case "采购单待审核":
                        Intent intent1 = new Intent(context, PurchaseOrderListActivity.class);
                        // verifyStatus picks the status filter the target screen opens with:
                        // not_audit here, while inbound uses not_store, outbound un_out and
                        // purchase returns not_confirm.
                        intent1.putExtra("verifyStatus", "not_audit");
                        context.startActivity(intent1);
                        break;
                    case "线下销售单待审核":
                        Intent intent2 = new Intent(context, OfflineOrderActivity.class);
                        intent2.putExtra("verifyStatus", "not_audit");
                        context.startActivity(intent2);
                        break;
                    case "待入库":
                        Intent intent3 = new Intent(context, InPutWarehouseActivity.class);
                        intent3.putExtra("verifyStatus", "not_store");
                        context.startActivity(intent3);
                        break;
                    case "待出库":
                        Intent intent4 = new Intent(context, OutWareHouseActivity.class);
                        intent4.putExtra("verifyStatus", "un_out");
                        context.startActivity(intent4);
                        break;
                    case "采购退货单待审核":
                        Intent intent5 = new Intent(context, PurchaseBackActivity.class);
                        intent5.putExtra("verifyStatus", "not_confirm");
                        context.startActivity(intent5);
                        break;
                    case "线下销售退货单待审核":
                        Intent intent6 = new Intent(context, OffReturnOrderListActivity.class);
                        intent6.putExtra("verifyStatus", "not_audit");
                        context.startActivity(intent6);
                        break;
                    case "待付款审核":
                        Intent intent7 = new Intent(context, PaymentReviewActivity.class);
                        // Both payment entries open PaymentReviewActivity; payType 0 is sent for
                        // pending payment review and 1 for pending receipt review.
                        intent7.putExtra("payType", 0);
                        context.startActivity(intent7);
                        break;
                    case "待收款审核":
                        Intent intent8 = new Intent(context, PaymentReviewActivity.class);
                        intent8.putExtra("payType", 1);
                        context.startActivity(intent8);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return waitToDos.size();
    }

    public class WaitViewHolder extends RecyclerView.ViewHolder {
        TextView waitName, waitNum;
        ImageView rightUp;

        public WaitViewHolder(@NonNull View itemView) {
            super(itemView);
            waitName = itemView.findViewById(R.id.wait_name);
            waitNum = itemView.findViewById(R.id.wait_num);
            rightUp = itemView.findViewById(R.id.right_up);
        }
    }
}
