/*
 * Single-choice list of units, drawn with the shared choose-type row layout. Each row shows the
 * unit name, and the row whose index equals the selected field shows a check icon. getSelected
 * exposes the field, so the caller can read the current choice back. Taps report the position and
 * the Unit to OnItemClicklistener. The list comes only from the constructor, and setSelected
 * redraws nothing.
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
import com.solvano.tenatapp.model.Unit;

import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
    /**
     * -1 stands for no unit chosen; getSelected returns it until setSelected is called.
     */
    public int selected = -1;
    private List<Unit> unitList;
    private Context context;
    private OnItemClicklistener onItemClicklistener;

    public UnitAdapter(Context context, List<Unit> unitList) {
        this.context = context;
        this.unitList = unitList;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Lets the caller read the chosen index, for example to look up the Unit after the dialog
     * closes.
     */
    public int getSelected() {
        return selected;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new UnitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        holder.typeName.setText(unitList.get(position).getName());
        // Compares against the current selection on each bind; the else branch resets icons on
        // recycled rows.
        if (getSelected() == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoked without a null check, so the listener must be registered before the
                // first tap.
                onItemClicklistener.onClick(position, unitList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return unitList.size();
    }

    public interface OnItemClicklistener {
        /**
         * Called with the tapped index and its Unit.
         */
        public void onClick(int position, Unit unit);
    }

    public class UnitViewHolder extends RecyclerView.ViewHolder {

        TextView typeName;
        ImageView typeIscheck;

        public UnitViewHolder(View view) {
            super(view);
            typeName = (TextView) view.findViewById(R.id.type_name);
            typeIscheck = (ImageView) view.findViewById(R.id.type_ischeck);
        }
    }
}
