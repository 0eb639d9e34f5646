/*
 * Lists purchase order items that can be chosen for a return, each with a checkbox, name, image
 * and two count/price lines. Two parallel lists are read at the same position: goodsSkuList holds
 * ChoosePurchaseItem wrappers with the check state, and goodslist holds PurchaseOrderItemIO.
 * goodslist must therefore have at least as many entries as goodsSkuList. setGoodsSkuList shows at
 * most three items and setGoodsSkuListAll shows all of them, so a caller can collapse or expand
 * the list. Checkbox changes are written back to the wrapper and reported through ChooseCheck,
 * while row taps go to OnItemClick.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.ChoosePurchaseItem;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 创建退货单
 */
public class PurchaseAddReturnGoodsAdapter extends RecyclerView.Adapter<PurchaseAddReturnGoodsAdapter.PurchaseViewHolder> {

    /**
     * The list currently shown; depending on which setter ran last, it points at
     * goodsSkuListfirst, goodsSkuListAll or the constructor's list.
     */
    private List<ChoosePurchaseItem> goodsSkuList;
    private List<ChoosePurchaseItem> goodsSkuListfirst;
    private List<ChoosePurchaseItem> goodsSkuListAll;
    private List<PurchaseOrderItemIO> goodslist;
    private Context context;
    private OnItemClick onItemClick;
    private ChooseCheck chooseCheck;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setChooseCheck(ChooseCheck chooseCheck) {
        this.chooseCheck = chooseCheck;
    }

    public interface ChooseCheck {
        void checkgoods(int position, ChoosePurchaseItem choosePurchaseItem, boolean check);
    }

    public void setGoodslist(List<PurchaseOrderItemIO> goodslist) {
        this.goodslist = goodslist;
        notifyDataSetChanged();
    }

    /**
     * Copies at most the first three entries into a new list. Example: 5 items show items 0 to 2,
     * 2 items show both, and an empty list shows nothing. The check flags live in the shared
     * ChoosePurchaseItem objects, so they survive switching between this and setGoodsSkuListAll.
     */
    public void setGoodsSkuList(List<ChoosePurchaseItem> goodsSkuList) {

        goodsSkuListfirst = new ArrayList<>();
        if (goodsSkuList.size() > 3) {
            goodsSkuListfirst.add(goodsSkuList.get(0));
            goodsSkuListfirst.add(goodsSkuList.get(1));
            goodsSkuListfirst.add(goodsSkuList.get(2));
        } else {
            goodsSkuListfirst.addAll(goodsSkuList);
        }
        this.goodsSkuList = goodsSkuListfirst;
        notifyDataSetChanged();
    }

    /**
     * Shows every item through a fresh list, so later changes to the caller's list do not change
     * what is shown, though the item objects themselves are shared.
     */
    public void setGoodsSkuListAll(List<ChoosePurchaseItem> goodsSkuList) {
        goodsSkuListAll = new ArrayList<>();
        goodsSkuListAll.addAll(goodsSkuList);
        this.goodsSkuList = goodsSkuListAll;
        notifyDataSetChanged();
    }

    public PurchaseAddReturnGoodsAdapter(List<ChoosePurchaseItem> goodsSkuList, List<PurchaseOrderItemIO> goodslist, Context context) {
        this.goodsSkuList = goodsSkuList;
        this.context = context;
        this.goodslist = goodslist;
    }

    @NonNull
    @Override
    public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addpur_return_item, parent, false);

        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseViewHolder holder, int position) {


        holder.addReturnpurGskuno.setText(goodsSkuList.get(position).getPurchaseOrderItemIO().getItemName());
        // toFloat divides the amount by 100. Example: count 2, unit "kg" and amount 1250 show as
        // "2kg | ￥12.5".
        holder.purchasePricenum.setText(goodslist.get(position).getCount() + goodslist.get(position).getUnit() + " | ￥" + toFloat(goodslist.get(position).getAmount(), 100));
        // Uses the same format, but reads the wrapped item and its price; intValue drops any
        // fraction of the price before it is divided by 100.
        holder.returnPurchaseinfo.setText(goodsSkuList.get(position).getPurchaseOrderItemIO().getCount() + "" + goodsSkuList.get(position).getPurchaseOrderItemIO().getUnit() + " | ￥" + toFloat(goodsSkuList.get(position).getPurchaseOrderItemIO().getPrice().intValue(), 100));
        // The timestamp signature gives a new cache key on every bind, so Glide reloads the image
        // instead of reusing a cached result. RoundedCorners(20) rounds the corners, and
        // default_pic shows if loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp
                .with(context)
                .load(goodsSkuList.get(position).getPurchaseOrderItemIO().getShowImg())
                .apply(options)
                .into(holder.purchaseGoodsimg);
        // Restores the stored state for this row. This runs before the new listener is attached,
        // so a listener left from an earlier bind of this holder sees the change. Because
        // getItemViewType gives each position its own type, that holder was always bound to this
        // same position.
        holder.checkIsreturn.setChecked(goodsSkuList.get(position).isCheck());

        holder.checkIsreturn.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the box to the value it already has does not fire the listener again,
                // since CompoundButton notifies only on an actual change.
                holder.checkIsreturn.setChecked(isChecked);
                goodsSkuList.get(position).setCheck(isChecked);
                // chooseCheck is called without a null check, so setChooseCheck must run before
                // any box can be toggled.
                chooseCheck.checkgoods(position, goodsSkuList.get(position), isChecked);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both parallel entries and the current checkbox state; onItemClick must be
                // set before rows can be tapped.
                onItemClick.itemClick(position, goodsSkuList.get(position), goodslist.get(position), holder.checkIsreturn.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsSkuList.size();
    }

    /**
     * Divides price by ts and rounds to two decimals using a "0.00" format with the ROOT locale,
     * so the separator is a dot that Double.valueOf can parse. Example: 1999 and 100 give "19.99",
     * then 19.99. Likewise 1990 gives "19.90", which prints as 19.9 once it is a Double.
     */
    public Double toFloat(int price, int ts) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format((float) price / ts);//format 返回的是字符串
        return Double.valueOf(p);
    }

    /**
     * Gives each position its own view type, so RecyclerView reuses a holder only for the position
     * it was created for.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public interface OnItemClick {
        void itemClick(int position, ChoosePurchaseItem choosePurchaseItem, PurchaseOrderItemIO purchaseOrderItemIO, boolean checkIsreturn);
    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder {

        private ImageView purchaseGoodsimg;
        private TextView addReturnpurGskuno;
        private TextView purchasePricenum;
        private TextView returnPurchaseinfo;
        private CheckBox checkIsreturn;


        public PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaseGoodsimg = itemView.findViewById(R.id.purchasereturn_goodsimg);
            addReturnpurGskuno = itemView.findViewById(R.id.add_returnpur_gskuno);
            purchasePricenum = itemView.findViewById(R.id.purchase_pricenum);
            returnPurchaseinfo = itemView.findViewById(R.id.return_purchaseinfo);
            checkIsreturn = itemView.findViewById(R.id.check_isreturn);
        }

    }
}
