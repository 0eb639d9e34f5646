/*
 * Shows the lines of a purchase return bill with image, name, type, price and count plus unit, and
 * switches the row icon between a plain icon and a delete button depending on flag. The
 * three-argument constructor starts an asynchronous request for the order lines of the given order
 * number. The response callback appends those lines to purchaseOrderItemIOList. A row tap looks in
 * that list for the order line with the same itemPurchaseNo and passes it, along with the return
 * line, to OnClickItem. setFlag does not rebind, so a mode change shows only after a later notify
 * or a call to setPurchasereturnOrderItemIOS.
 */
package com.solvano.tenatapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.PurchaseReturnsBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 退货单添加商品适配器
 */
public class PurchaseReturnItemAdapter extends RecyclerView.Adapter<PurchaseReturnItemAdapter.PurchaseViewHolder> {
    int count;
    private List<PurchaseReturnsBillItemIO> purchasereturnOrderItemIOS;
    private Context context;
    private OnClickItem onClickItem;
    /**
     * Filled only by getPurchaseItemList, which the three-argument constructor starts. A clicked
     * row reads from it the order line whose itemPurchaseNo its return line names.
     */
    private List<PurchaseOrderItemIO> purchaseOrderItemIOList = new ArrayList<>();
    /**
     * False means view mode and true means delete mode. It is read on each bind, not when it is
     * set.
     */
    private boolean flag = false;
    private DeleteOrderItem deleteOrderItem;

    public PurchaseReturnItemAdapter(List<PurchaseReturnsBillItemIO> purchasereturnOrderItemIOS, Context context) {
        this.purchasereturnOrderItemIOS = purchasereturnOrderItemIOS;
        this.context = context;
    }

    /**
     * The context must be an Activity, because getPurchaseItemList casts it for the request and
     * the error toast.
     */
    public PurchaseReturnItemAdapter(List<PurchaseReturnsBillItemIO> purchasereturnOrderItemIOS, String id, Context context) {
        this.purchasereturnOrderItemIOS = purchasereturnOrderItemIOS;
        this.context = context;
        getPurchaseItemList(id);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setDeleteOrderItem(DeleteOrderItem deleteOrderItem) {
        this.deleteOrderItem = deleteOrderItem;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setPurchasereturnOrderItemIOS(List<PurchaseReturnsBillItemIO> purchasereturnOrderItemIOS) {
        this.purchasereturnOrderItemIOS = purchasereturnOrderItemIOS;
        // notifyDataSetChanged rebinds every row, so rows pick up both the new list and the
        // current flag.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchaseback_item, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //加载图片
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic).transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        // The current-time signature gives each bind a new Glide cache key, so the image is
        // reloaded. A failed load shows default_pic.
        GlideApp.with(context).load(purchasereturnOrderItemIOS.get(position).getShowImg()).apply(options).into(holder.purchasebackGoodsimg);

        holder.purchasebackGskuname.setText(purchasereturnOrderItemIOS.get(position).getItemName());
        // The price is cut to an int and then divided by 100, so a price of 2599.7 is shown as
        // 25.99.
        holder.purchasebackGskuinfo.setText("类型:" + purchasereturnOrderItemIOS.get(position).getItemType() + " | " + "金额:￥" + toFloat(purchasereturnOrderItemIOS.get(position).getPrice().intValue(), 100));
        // Count and unit are joined with no separator. For example, count 3 and unit "箱" show
        // "3箱".
        holder.purchasebackNum.setText(purchasereturnOrderItemIOS.get(position).getCount() + purchasereturnOrderItemIOS.get(position).getUnit());

        // In edit mode the icon becomes a delete button that hands the row's item to the callback.
        // Outside edit mode the icon changes back and its delete listener is removed.
        if (isFlag()) {
            holder.returnXjimg.setBackgroundResource(R.mipmap.delete);
            holder.returnXjimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteOrderItem != null) {
                        deleteOrderItem.deleteOrderItem(purchasereturnOrderItemIOS.get(position));
                    }
                }
            });

        } else {
            holder.returnXjimg.setBackgroundResource(R.mipmap.xj);
            holder.returnXjimg.setOnClickListener(null);
        }
        // The return line is handed on with the fetched order line it came from. Until the request
        // finishes, or when the two-argument constructor was used, the list is empty and the
        // order line handed on is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    onClickItem.onItemClick(position, purchasereturnOrderItemIOS.get(position), orderItemOf(purchasereturnOrderItemIOS.get(position)));
                }
            }
        });
    }

    /**
     * Linear search that returns the first order line whose itemPurchaseNo equals the return
     * line's, or null when none matches or the list is still empty.
     */
    private PurchaseOrderItemIO orderItemOf(PurchaseReturnsBillItemIO returnsBillItemIO) {
        for (PurchaseOrderItemIO purchaseOrderItemIO : purchaseOrderItemIOList) {
            if (purchaseOrderItemIO.getItemPurchaseNo().equals(returnsBillItemIO.getItemPurchaseNo())) {
                return purchaseOrderItemIO;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return purchasereturnOrderItemIOS.size();
    }

    /**
     * Divides as float and rounds to two decimals through text. US symbols keep the decimal
     * separator a dot so Double.valueOf can parse it. For example, 1999 and 100 give "19.99" and
     * then 19.99.
     */
    public Double toFloat(int amount, int unit) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String decimalFormatData = decimalFormat.format((float) amount / unit);
        return Double.valueOf(decimalFormatData);
    }

    /**
     * The request body is a PurchaseOrderIO with only orderNo set, to the id given to the
     * constructor.
     */
    private void getPurchaseItemList(String id) {
        PurchaseOrderIO purchaseOrderIO = new PurchaseOrderIO();
        purchaseOrderIO.setOrderNo(id);

        HttpTask<PurchaseOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity((Activity) context);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/getPurchaseOrderItemList",purchaseOrderIO);
        httpTask.setInner(true);
        // Runs after the response arrives. On failure it shows the server message as a toast. On
        // success it converts each raw list element with Jackson's convertValue and appends it
        // without clearing what the list already holds.
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText((Activity) context, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {

                for (Object object : innerResponse.getList()) {
                    PurchaseOrderItemIO purchaseOrderItemIO = JsonTool.OBJECT_MAPPER.convertValue(object,PurchaseOrderItemIO.class);
                    purchaseOrderItemIOList.add(purchaseOrderItemIO);
                }
                Log.i("------JJJJ", innerResponse.getStatus() + purchaseOrderItemIOList.toString());
            }
        });
        // Sends the request asynchronously, so the constructor returns before
        // purchaseOrderItemIOList is filled.
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Passes the return item and the order item whose itemPurchaseNo it names.
     */
    public interface OnClickItem {
        void onItemClick(int position, PurchaseReturnsBillItemIO purchasereturnOrderItemIO, PurchaseOrderItemIO purchaseOrderItemIO);
    }

    /**
     * Receives the line whose delete icon was tapped. The adapter does not remove the line itself;
     * the caller updates the list, for example through setPurchasereturnOrderItemIOS.
     */
    public interface DeleteOrderItem {
        void deleteOrderItem(PurchaseReturnsBillItemIO purchasereturnOrderItemIO);

    }

    /**
     * Caches the row's view references, found once when the row is inflated.
     */
    public class PurchaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView purchasebackGoodsimg;
        private TextView purchasebackGskuname, purchasebackGskuinfo, purchasebackNum, purchaseGoodnum;//商品属性，数量
        private RelativeLayout rlreturnXj;
        private ImageView returnXjimg;

        public PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            purchasebackGoodsimg = itemView.findViewById(R.id.purchaseback_goodsimg);
            purchasebackGskuname = itemView.findViewById(R.id.purchaseback_gskuname);
            purchasebackGskuinfo = itemView.findViewById(R.id.purchaseback_gskuinfo);
            purchasebackNum = itemView.findViewById(R.id.purchaseback_num);
            purchaseGoodnum = itemView.findViewById(R.id.purchase_goodnum);
            rlreturnXj = itemView.findViewById(R.id.rlreturn_xj);
            returnXjimg = itemView.findViewById(R.id.return_xjimg);

        }
    }
}
