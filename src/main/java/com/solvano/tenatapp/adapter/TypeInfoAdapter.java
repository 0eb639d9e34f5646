/*
 * Single-choice list of TypeInfo names. The list is fixed at construction and has no replace
 * method, so the caller changes it in place and refreshes. The row whose position equals selected
 * shows a check icon. A tap reports the position and the type name string, not the TypeInfo
 * object, to OnItemClicklistener. The caller moves the check with setSelected and a refresh.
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
import com.solvano.tenatapp.model.TypeInfo;

import java.util.List;

public class TypeInfoAdapter extends RecyclerView.Adapter<TypeInfoAdapter.TypeInfoViewHolder> {
    /**
     * Begins at -1 so that no row is checked at first.
     */
    public int selected = -1;
    private List<TypeInfo> typeInfos;
    private Context context;
    private OnItemClicklistener onItemClicklistener;

    public TypeInfoAdapter(Context context, List<TypeInfo> typeInfos) {
        this.context = context;
        this.typeInfos = typeInfos;
    }

    /**
     * Records the index without redrawing; the caller must trigger a rebind to show the change.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public TypeInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new TypeInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeInfoViewHolder holder, int position) {
        holder.typeName.setText(typeInfos.get(position).getTypename());
        // Both branches set visibility so recycled rows do not keep a stale check icon.
        if (selected == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only getTypename, so the caller gets the name text rather than the model.
                // The listener must already be set, because it is called without a null check.
                onItemClicklistener.onClick(position, typeInfos.get(position).getTypename());
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeInfos.size();
    }

    /**
     * Receives the tapped index and the type's name.
     */
    public interface OnItemClicklistener {
        public void onClick(int position, String typeName);
    }

    public class TypeInfoViewHolder extends RecyclerView.ViewHolder {

        TextView typeName;
        ImageView typeIscheck;

        public TypeInfoViewHolder(View view) {
            super(view);
            typeName = (TextView) view.findViewById(R.id.type_name);
            typeIscheck = (ImageView) view.findViewById(R.id.type_ischeck);
        }
    }
}
