/*
 * Lists the lines of an offline order that can be returned, using two lists read side by side by
 * position. returngoodsList holds the return candidates with their checked flags, and goodslist
 * holds the original order lines. Each row shows the original count, unit and amount next to the
 * return count, unit and amount. Toggling a row's checkbox stores the flag on the candidate and
 * reports it through ChooseCheck. The row count comes from returngoodsList alone, so goodslist
 * needs an entry at every one of those positions.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.ChooseSellOffOrderItem;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public   class OffSellAddReturnGoodsAdapter extends RecyclerView.Adapter<OffSellAddReturnGoodsAdapter.SellOffViewHolder> {
    private Context context;
    private List<ChooseSellOffOrderItem> returngoodsList;
    private List<SellOfflineOrderItemIO>  goodslist;
    /**
     * The checkbox listener calls this without a check, so it must be set through setChooseCheck
     * before the user toggles any row.
     */
    private ChooseCheck chooseCheck;
    public  void setChooseCheck(ChooseCheck chooseCheck){
        this.chooseCheck=chooseCheck;
    }

    /**
     * The list reference itself is stored and all rows are redrawn, so later changes to the
     * caller's list show up on the next bind.
     */
    public void setGoodslist(List<SellOfflineOrderItemIO> orderGoodsList) {
        this.    goodslist= orderGoodsList;
        notifyDataSetChanged();
    }

    public void setReturngoodsList(List<ChooseSellOffOrderItem> returngoodsList) {
        this.    returngoodsList= returngoodsList;
        notifyDataSetChanged();
    }


    /**
     * The constructor does not notify or set chooseCheck; it only stores the two lists and the
     * context.
     */
    public OffSellAddReturnGoodsAdapter(List<ChooseSellOffOrderItem> returngoodsList,List<SellOfflineOrderItemIO> goodslist, Context context) {
       this.returngoodsList=returngoodsList;
        this.context=context;
        this.goodslist=goodslist;
    }
    @Override
    public SellOffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addsell_return_item, parent, false);
        return new SellOffViewHolder(view);
    }

    public static class SellOffViewHolder extends RecyclerView.ViewHolder {
        ImageView sellReturnGoodsimg;
        TextView addReturnsellGskuno;
        TextView sellGoodsinfo;
        TextView returnSellinfo;
        CheckBox checkSellIsreturn;

        public SellOffViewHolder(View itemView) {
            super(itemView);
            sellReturnGoodsimg = (ImageView) itemView.findViewById(R.id.sell_return_goodsimg);
            addReturnsellGskuno = (TextView) itemView.findViewById(R.id.add_returnsell_gskuno);
            sellGoodsinfo = (TextView) itemView.findViewById(R.id.sell_goodsinfo);
            returnSellinfo = (TextView) itemView.findViewById(R.id.return_sellinfo);
            checkSellIsreturn = (CheckBox) itemView.findViewById(R.id.check_sell_isreturn);
        }
    }

    @Override
    public void onBindViewHolder(SellOffViewHolder holder, final int position) {
        holder.addReturnsellGskuno.setText(returngoodsList.get(position).getSellOfflineReturnsBillItemIO().getGoodsName());
        // The amount is divided by 100 and formatted to two decimals, so count 2, unit "件" and
        // amount 1500 give "2件 | ￥15.00".
        holder.sellGoodsinfo.setText(goodslist.get(position).getCount()+goodslist.get(position).getUnit()+" | "+"￥"+new DecimalFormat("0.00").format(toFloat(goodslist.get(position).getGoodsAmount().intValue(),100)));
        holder.returnSellinfo.setText(returngoodsList.get(position).getSellOfflineReturnsBillItemIO().getCount()+returngoodsList.get(position).getSellOfflineReturnsBillItemIO().getUnit()+" | "+"￥"+new DecimalFormat("0.00").format(toFloat(returngoodsList.get(position).getSellOfflineReturnsBillItemIO().getGoodsAmount().intValue(),100)));
        RequestOptions options=new RequestOptions().error(R.mipmap.default_pic).transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(returngoodsList.get(position).getSellOfflineReturnsBillItemIO().getPreviewUrl()).apply(options).into(holder.sellReturnGoodsimg);
         //是否可退货
        holder.checkSellIsreturn.setOnCheckedChangeListener(null);
        // The listener is detached just before this call, so restoring the stored state on a
        // recycled row does not fire the callback for the wrong item.
        holder.checkSellIsreturn.setChecked(returngoodsList.get(position).isCheck());
        // The lambda captures the bound position; a toggle updates that candidate's flag and then
        // passes position, candidate and new state to chooseCheck.
        holder.checkSellIsreturn.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
                 holder.checkSellIsreturn.setChecked(isChecked);
            returngoodsList.get(position).setCheck(isChecked);
                chooseCheck.checkgoods(position,returngoodsList.get(position),isChecked);
                 });


    }

    @Override
    public int getItemCount() {
        // Only returngoodsList sets the row count; goodslist is indexed by the same positions.
        return returngoodsList.size();
    }
    //进行数字转换
    public Double toFloat(int amount,int divisor) {
        // Locale.ROOT fixes '.' as the separator so the formatted text parses back, for example
        // 1500 and 100 give "15.00" and then 15.0.
        DecimalFormat decimalFormat=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//构造方法的字符格式这里如果小数不足2位,会以0补足.

        float p1=1.0f*amount/divisor;

        String  p=decimalFormat.format(p1);

        return Double.valueOf(p);

    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position and never moves one to a different row.
        return position;
    }

    /**
     * The callback is called with the row position, the candidate item and the checkbox's new
     * state.
     */
    public  interface  ChooseCheck{
        void checkgoods(int position,ChooseSellOffOrderItem item, boolean checkgoods);
    }
}
