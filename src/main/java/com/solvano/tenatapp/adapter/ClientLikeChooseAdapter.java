/*
 * Shows each CustomerMaturity as a radio button row and lets the user pick one, keeping the choice
 * as a row position in index. onBindViewHolder sets each button's checked state from index. A tap
 * that checks a button stores its position and passes the item to the CheckMaturity callback.
 * Because the buttons sit in separate rows, other rows show as unchecked only once they are
 * rebound.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CustomerMaturity;

import java.util.List;

public class ClientLikeChooseAdapter extends RecyclerView.Adapter<ClientLikeChooseAdapter.ClientLikeChooseViewholder> {

    private List<CustomerMaturity> customerMaturityList;
    private Context context;
    private CustomerMaturity customerMaturity;

    /**
     * -1 means no row is chosen; any other value is a position in customerMaturityList. setIndex
     * does not redraw, so callers refresh the list themselves.
     */
    int index = -1;
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }

    public interface CheckMaturity{
        void check(CustomerMaturity customerMaturity);
    }

    private CheckMaturity checkMaturity;

    public void setCheckMaturity(CheckMaturity checkMaturity) {
        this.checkMaturity = checkMaturity;
    }

    public ClientLikeChooseAdapter(List<CustomerMaturity> customerMaturityList, Context context,CustomerMaturity customerMaturity) {
        this.customerMaturityList = customerMaturityList;
        this.context = context;
        this.customerMaturity = customerMaturity;
    }

    @NonNull
    @Override
    public ClientLikeChooseAdapter.ClientLikeChooseViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_likechoose_item, parent, false);
        return new ClientLikeChooseViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientLikeChooseViewholder holder, final int position) {
        holder.likeButton.setText(customerMaturityList.get(position).getMaturityName());

        // The listener is attached before setChecked below runs. Binding the row at `index` can
        // therefore call check() again with the same item. Unchecking is ignored, and check() is
        // called without a null test, so setCheckMaturity must come first.
        holder.likeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    index = position;
                    checkMaturity.check(customerMaturityList.get(position));
                }
            }
        });

        // Both branches run so that a recycled button never keeps the checked state of the row it
        // showed before.
        if (getIndex() == position){
            holder.likeButton.setChecked(true);
        }else {
            holder.likeButton.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        // customerMaturityList must be non-null; it is kept exactly as passed to the constructor.
        return customerMaturityList.size();
    }

    public class ClientLikeChooseViewholder extends RecyclerView.ViewHolder{

        private RadioButton likeButton;

        public ClientLikeChooseViewholder(@NonNull View itemView) {
            super(itemView);
            likeButton = itemView.findViewById(R.id.likebutton);
        }
    }
}
