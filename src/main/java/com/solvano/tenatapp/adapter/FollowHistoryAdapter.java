/*
 * Shows a customer's follow-up records in a RecyclerView, one row per CustomerTrace with its
 * remark, update time, creator, reservation time and processing status. The rows come from
 * whichever list was set last: the constructor's list, a list passed to setCusList, or a copy of
 * at most the first three records built by setCusFirstList. A row whose status is "untreated" gets
 * a clickable blue label that passes its position and the label view to the DetailHistory
 * callback. Any other status shows a gray label with no click handling.
 */
package com.solvano.tenatapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CustomerTrace;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.util.ArrayList;
import java.util.List;

public class FollowHistoryAdapter extends RecyclerView.Adapter<FollowHistoryAdapter.FollowViewHolder> {

    private List<CustomerTrace> cusFirstList; //默认显示的前三条跟进记录
    private Context context;
    /**
     * The list that getItemCount and onBindViewHolder actually read. It may point at cusFirstList
     * or at a list handed in from outside.
     */
    private List<CustomerTrace> cusList;
    /**
     * Optional click callback. While it is null, clicks on untreated labels do nothing.
     */
    private DetailHistory detailHistory;

    public void setDetailHistory(DetailHistory detailHistory) {
        this.detailHistory = detailHistory;
    }

    public void setCusFirstList(List<CustomerTrace> cusFirstList) {

        // A new list is built on each call, so the caller's list is never altered. With 5 records
        // only indices 0 to 2 are copied; with 2 records both are copied.
        this.cusFirstList = new ArrayList<>();
        //用户的跟进记录大于3条
        if(cusFirstList.size() > 3){
            this.cusFirstList.add(cusFirstList.get(0));
            this.cusFirstList.add(cusFirstList.get(1));
            this.cusFirstList.add(cusFirstList.get(2));
        }else{
            this.cusFirstList.addAll(cusFirstList);
        }
        // Pointing cusList at the shortened copy makes it the displayed data until a later
        // setCusList replaces it with another list, such as the full history.
        this.cusList = this.cusFirstList;
        // The whole list is replaced, so every row is rebound instead of only changed items.
        notifyDataSetChanged();
    }

    public void setCusList(List<CustomerTrace> cusList) {
        this.cusList = cusList;
        notifyDataSetChanged();
    }

    public FollowHistoryAdapter(Context context, List<CustomerTrace> cusList) {
        this.context = context;
        this.cusList = cusList;
    }

    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_follow_infoitem,parent,false);
        return new FollowViewHolder(view);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final FollowViewHolder holder, final int position) {

        // String concatenation turns a null remark into the text "null".
        holder.followInfo.setText("小记："+ cusList.get(position).getRemark());
        // A null time clears the field rather than skipping it, because a recycled holder would
        // otherwise still show the previous row's time.
        if(cusList.get(position).getUpdateTime()!=null){
            holder.followTime.setText(cusList.get(position).getUpdateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }else{
            holder.followTime.setText("");
        }

        holder.followCreatePerson.setText("创建人："+cusList.get(position).getCreaterName());
        if (cusList.get(position).getReserveTime() != null){
            holder.followYyTime.setText("预约时间："+ cusList.get(position).getReserveTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }else{
            holder.followYyTime.setText("");
        }


        // processStatus must not be null, because equals is called on it. Only "untreated" rows
        // keep a click listener; a recycled handled row drops the one it had.
        if(cusList.get(position).getProcessStatus().equals("untreated")){
            holder.followStatus.setText("未处理");
            holder.followStatus.setBackgroundResource(R.drawable.blue_bg_shape);
            holder.followStatus.setTextColor(Color.parseColor("#ffffff"));
            // The lambda captures the position as it was at bind time and passes the label itself,
            // so the callback can restyle it directly.
            holder.followStatus.setOnClickListener(v->{
                if(detailHistory!=null){
                    detailHistory.details(position,holder.followStatus);
                }
            });
        }else{
            holder.followStatus.setText("已处理");
            holder.followStatus.setTextColor(Color.parseColor("#333333"));
            holder.followStatus.setBackgroundResource(R.drawable.gray_edit_shape5dp);
            holder.followStatus.setOnClickListener(null);
        }




    }

    @Override
    public int getItemCount() {
        return cusList.size();

    }

    /**
     * The five text views are looked up once per inflated row and reused on every rebind.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder{
        TextView followTime,followInfo,followYyTime,followCreatePerson,followStatus;
        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            followTime = itemView.findViewById(R.id.follow_time);
            followInfo = itemView.findViewById(R.id.follow_info);
            followYyTime = itemView.findViewById(R.id.follow_yuyue_time);
            followCreatePerson = itemView.findViewById(R.id.follow_create_person);
            followStatus = itemView.findViewById(R.id.follow_status);
        }
    }

    /**
     * The host implements this to react to a tap on an untreated record's status label.
     */
    public interface DetailHistory{
        void details(int position,TextView followStatus);
    }

}
