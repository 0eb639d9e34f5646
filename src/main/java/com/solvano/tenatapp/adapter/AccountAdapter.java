/*
 * Shows a list of AccountIo records as RecyclerView rows. onCreateViewHolder inflates the item
 * layout, AccountViewHolder looks up its five text views once, and onBindViewHolder fills them
 * from the record at the bound position. The account type code becomes a display label, and the
 * status is styled one of two ways. Tapping a row opens AddAccountActivity with that record. The
 * list passed to the constructor is kept as given, so getItemCount follows its current size.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.AddAccountActivity;
import com.solvano.tenatapp.model.AccountIo;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    /**
     * Caches the row's text views so binding does not search the view tree again each time a row
     * is reused.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {
        private TextView accountName;
        private TextView accountStatus;
        private TextView accountNumber;
        private TextView accountItemtype;
        private TextView accountItemmoney;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.account_name);
            accountStatus = itemView.findViewById(R.id.account_status);
            accountNumber = itemView.findViewById(R.id.account_number);
            accountItemtype = itemView.findViewById(R.id.account_itemtype);
            accountItemmoney = itemView.findViewById(R.id.account_itemmoney);
        }
    }

    /**
     * Held by reference from the constructor and read on every bind and every item count.
     */
    private List<AccountIo> accountList;
    /**
     * Used only to start AddAccountActivity from a row click.
     */
    private Context context;

    public AccountAdapter(List<AccountIo> ioList, Context mContext) {
        accountList = ioList;
        context = mContext;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        holder.accountName.setText(accountList.get(position).getAccountName());
        holder.accountNumber.setText(accountList.get(position).getAccountNumber());
        // Starts empty, so a type code that matches none of the four checks leaves the type label
        // blank.
        String aType = "";
        if (accountList.get(position).getAccountType().equals("bank_account")) {
            aType = "银行账户";
        }
        if (accountList.get(position).getAccountType().equals("wx_account")) {
            aType = "微信钱包";
        }
        if (accountList.get(position).getAccountType().equals("zfb_account")) {
            aType = "支付宝钱包";
        }
        if (accountList.get(position).getAccountType().equals("cash_account")) {
            aType = "现金";
        }
        holder.accountItemtype.setText(aType);
        // The stored balance goes through CustomUtils.toFloat with divisor 100 and is shown after
        // the yuan sign.
        holder.accountItemmoney.setText("￥" + CustomUtils.toFloat(accountList.get(position).getNowBalance(), 100));
        // Only a status of exactly 1 gets the first label, background and text colour; any other
        // value, 0 included, gets the second set.
        if (accountList.get(position).getAccountStatus() == 1) {
            holder.accountStatus.setText("有效");
            holder.accountStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.accountStatus.setTextColor(Color.parseColor("#52c41a"));

        } else {
            holder.accountStatus.setText("无效");
            holder.accountStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.accountStatus.setTextColor(Color.parseColor("#f25f5c"));
        }
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddAccountActivity.class);
            // putExtra takes the record only because AccountIo is Serializable or Parcelable; it
            // travels under the key "account".
            intent.putExtra("account", accountList.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }
}
