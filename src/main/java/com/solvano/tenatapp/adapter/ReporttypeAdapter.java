/*
 * Shows report types as RecyclerView rows, each with an icon and a name taken from a Reporttype
 * list. onBindViewHolder sets each row's image resource and name. It also attaches a click handler
 * that passes the row position and name to the OnItemClicklistener. setOnItemClicklistener must be
 * called before any row is tapped, because the handler calls the listener without a null check.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.Reporttype;

import java.util.List;

public class ReporttypeAdapter extends RecyclerView.Adapter<ReporttypeAdapter.ReporttypeViewHolder> {

    private Context context;
    private List<Reporttype> list;
    private OnItemClicklistener onItemClicklistener;

    public ReporttypeAdapter(Context context, List<Reporttype> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public ReporttypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reporttype_item, parent, false);
        return new ReporttypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReporttypeViewHolder holder, final int position) {
        // The value from getReporttype_img goes to setImageResource, so it must be an existing
        // drawable resource id.
        holder.reportImg.setImageResource(list.get(position).getReporttype_img());
        holder.reportName.setText(list.get(position).getReporttype_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and name are both fixed when the row is bound, so a tap reports the
                // entry that was at that index during binding.
                onItemClicklistener.onClick(position, list.get(position).getReporttype_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ReporttypeViewHolder extends RecyclerView.ViewHolder {
        ImageView reportImg;
        TextView reportName ;

        public ReporttypeViewHolder(View itemView) {
            super(itemView);
            reportImg = (ImageView) itemView.findViewById(R.id.report_img);
            reportName = (TextView) itemView.findViewById(R.id.report_name);
        }
    }
    private void initView() {


    }


    public interface OnItemClicklistener {

        /**
         * Receives the tapped row's position and its report type name.
         */
        public void onClick(int position,String name);
    }

}
