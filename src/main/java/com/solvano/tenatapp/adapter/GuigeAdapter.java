/*
 * Shows one checkbox per GoodsAttribute and reports each toggle to the Checkguige callback.
 * Checked state is kept per position in a SparseBooleanArray and restored on every bind, so a
 * recycled checkbox shows the state of the row it now displays.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsAttribute;

import java.util.List;

public class GuigeAdapter extends RecyclerView.Adapter<GuigeAdapter.GuigeViewholder> {
    private Context context;
    private List<GoodsAttribute> goodsAttributes;
    private Checkguige checkguige;
    /**
     * Keyed by adapter position; positions never toggled read as false. Keys are not shifted if
     * the attribute list changes.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public void setCheckguige(Checkguige checkguige) {
        this.checkguige = checkguige;
    }

    public interface Checkguige {
        /**
         * Receives the toggled attribute, its position and the new checked state.
         */
        void check(GoodsAttribute guigename, int postion, boolean ischeck);
    }

    public GuigeAdapter(List<GoodsAttribute> goodsAttributes, Context context) {
        this.goodsAttributes = goodsAttributes;
        this.context = context;
    }

    @Override
    public GuigeViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_guigechoose_item, parent, false);
        return new GuigeViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuigeViewholder holder, int position) {
        holder.guigebutton.setText(goodsAttributes.get(position).getAttributeName());
        // The listener is replaced on each bind, so it always reports the attribute bound to this
        // holder. The box's checked state is restored from the state kept for this position.
        holder.guigebutton.setOnCheckedChangeListener(null);
        holder.guigebutton.setChecked(checkedStates.get(position));
        holder.guigebutton.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is stored before the callback runs. checkguige must already be set, or
                // this throws on the first toggle.
                checkedStates.put(position, isChecked);
                checkguige.check(goodsAttributes.get(position),position,isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One checkbox per attribute; an empty list shows nothing.
        return goodsAttributes.size();
    }

    public class GuigeViewholder extends RecyclerView.ViewHolder {
        private CheckBox guigebutton;

        public GuigeViewholder(@NonNull View itemView) {
            super(itemView);
            guigebutton = (CheckBox) itemView.findViewById(R.id.guigebutton);
        }
    }

}
