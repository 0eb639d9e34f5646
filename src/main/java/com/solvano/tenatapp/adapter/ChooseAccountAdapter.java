/*
 * Shows accounts as a single-choice list. Each layout_choosetype_item row shows the account name
 * followed by its number. A check icon appears only on the row whose position equals selected. The
 * caller sets selected and refreshes the adapter. A row tap only reports the position and account
 * to the listener, which decides what to select.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AccountIo;

import java.util.List;

public class ChooseAccountAdapter extends RecyclerView.Adapter<ChooseAccountAdapter.AccountViewHolder> {
    /**
     * Must be non-null while the adapter is bound. setAccountList replaces the reference without
     * notifying the adapter.
     */
    private List<AccountIo> accountList ;
    public void setAccountList(List<AccountIo> accountList) {
        this.accountList = accountList;
    }

    private Context context;

    public ChooseAccountAdapter(Context context, List<AccountIo> accountList) {
        this.context = context;
        this.accountList = accountList;
    }

    public int selected = -1 ; //默认为不选中，于所有项的index不重复
    //设置选中效果
    public void setSelected (int selected){
        // Only stores the index. The check mark moves on the next bind, so notify the adapter
        // after calling this.
        this.selected = selected;
    }
    //供Activity和Fragment调用，获取当前被选中的position
    public int getSelected(){
        return selected;
    }
    public class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView typeName;
        ImageView typeIscheck;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName= itemView.findViewById(R.id.type_name);
            typeIscheck= itemView.findViewById(R.id.type_ischeck);
        }
    }

    public interface OnItemClicklistener {
        void onClick(int position, AccountIo accountIo);
    }
    //加监听事件处的代码：
    private OnItemClicklistener onItemClicklistener;

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }
    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and passes false for attachToRoot, so RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item,parent,false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder,  final int position) {
        // Name and number are joined with nothing between them, so "Cash" and "6222" give
        // "Cash6222".
        holder.typeName.setText(accountList.get(position).getAccountName()+accountList.get(position).getAccountNumber());
        //对选中的item做处理，比如设置底色、icon
        if (getSelected() == position){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else {
            // GONE is set explicitly because a recycled row may still show the icon from another
            // position.
            holder.typeIscheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setOnItemClicklistener must be called before any
                // row can be tapped.
                onItemClicklistener.onClick(position,accountList.get(position));
            }
        });
    }



    @Override
    public int getItemCount() {
        // Row count follows the account list size.
        return accountList.size();
    }
}
