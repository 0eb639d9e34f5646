/*
 * Edits the values of one spec type in a grid: one editable cell per value plus a trailing add
 * cell. Typing is debounced: each text change restarts a 1000 ms delay, then mRunnable sends a
 * message with the latest text and row. mHandler then replaces that slot with a new
 * GoodsAttribute, refreshes the grid and passes the whole list to
 * AddCommodityActivity.saveEditData. Deleting cancels a pending update that has not run, removes
 * the slot and passes the list on. The context must be an AddCommodityActivity because of the
 * casts.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.AddCommodityActivity;
import com.solvano.tenatapp.model.GoodsAttribute;

import java.util.ArrayList;
import java.util.List;

//规格信息内的Item适配器
public class GuigeInfoItemAdapter extends RecyclerView.Adapter<GuigeInfoItemAdapter.GuigeInfoItemViewholder> {
    private Context context;
    private GoodsAttribute guigetype;
    /**
     * Starts empty, so at first only the add cell is shown.
     */
    private List<GoodsAttribute> attributeValues = new ArrayList<>();
    /**
     * Used only as the message's what code; the 1000 ms debounce delay in the watcher is a
     * separate literal.
     */
    private static final int MIN_AMOUT_EDIT_OK = 1000;//解决Handle多次进入队列,需要移除之前的消息
    /**
     * postion and textinfo are shared by all holders. The latest text change writes them and
     * mRunnable reads them when it fires, so only the last edit within the delay is applied.
     */
    int postion;
    String textinfo;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so the
     * adapter must be built on a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MIN_AMOUT_EDIT_OK == msg.what) {
                String b = (String) msg.obj;
                int postion = msg.arg1;
                GoodsAttribute field = new GoodsAttribute();
                field.setAttributeNo(guigetype.getAttributeNo());
                field.setAttributeName(guigetype.getAttributeName());
                field.setValue(b);
                // Puts a new object in the slot instead of changing the existing one, so the
                // shared guigetype object placed by the add cell is never modified. The index must
                // still be below the list size.
                attributeValues.set(postion, field);
                // Rebinding is safe for the field being typed in, because bind only resets text
                // that differs from the stored value.
                notifyDataSetChanged();
                ((AddCommodityActivity)context).saveEditData(guigetype.getAttributeName(),attributeValues);
            }
        }
    };
    private Runnable mRunnable = new Runnable() {
        public void run() {
            Message msg = new Message();
            msg.what = MIN_AMOUT_EDIT_OK;
            msg.obj = textinfo;
            msg.arg1 = postion;
            mHandler.sendMessage(msg);
        }
    };


    public GuigeInfoItemAdapter(Context context, GoodsAttribute guigetype) {
        this.context = context;
        this.guigetype = guigetype;
    }

    @Override
    public GuigeInfoItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_guigechirditem, parent, false);
        return new GuigeInfoItemViewholder(view);
    }

    @Override
    public int getItemCount() {
        // One extra item for the add cell: two values give three items, with positions 0 and 1 as
        // values and 2 as the add cell.
        return attributeValues.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull GuigeInfoItemViewholder holder, int position) {
        // The position equal to the list size is the add cell.
        if (position >= attributeValues.size()) {
            holder.addGuige.setVisibility(View.VISIBLE);
            holder.rlAttr.setVisibility(View.GONE);
            holder.addGuige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.addGuige.setVisibility(View.GONE);
                    holder.rlAttr.setVisibility(View.VISIBLE);
                    // Appends the guigetype object itself as a placeholder. The new cell shows its
                    // value until typing replaces the slot with a fresh object.
                    attributeValues.add(guigetype);
                    notifyItemInserted(position);
                    notifyDataSetChanged();
                    // Clears the text with the watcher detached, so clearing does not schedule a
                    // debounced update.
                    holder.guigeitemInfo.removeTextChangedListener(holder.watcher);
                    holder.guigeitemInfo.setText("");
                    holder.guigeitemInfo.addTextChangedListener(holder.watcher);
                }
            });
        } else {
            holder.addGuige.setVisibility(View.GONE);
            holder.rlAttr.setVisibility(View.VISIBLE);
            String value = attributeValues.get(position).getValue();
            // Text is reset only when it differs, and with the watcher detached. Otherwise each
            // notifyDataSetChanged would restart the debounce and reset the cursor in the field
            // being edited.
            if (!TextUtils.equals(holder.guigeitemInfo.getText(), value)) {
                holder.guigeitemInfo.removeTextChangedListener(holder.watcher);
                holder.guigeitemInfo.setText(value);
                holder.guigeitemInfo.addTextChangedListener(holder.watcher);
            }
        }
        // Uses the position from this bind; the full refresh after a removal rebinds every cell
        // with current positions.
        holder.deleteGuige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Drops a pending edit that has not fired yet, so it cannot later be written
                    // to an index shifted by the removal.
                    mHandler.removeCallbacks(mRunnable);
                    attributeValues.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                ((AddCommodityActivity)context).saveEditData(guigetype.getAttributeName(),attributeValues);
            }
        });
    }

    public class GuigeInfoItemViewholder extends RecyclerView.ViewHolder {
        private EditText guigeitemInfo;
        private ImageView deleteGuige;
        private TextView addGuige;
        private RelativeLayout rlAnouts;
        private RelativeLayout rlAttr;
        /**
         * Each holder's watcher is attached once in the constructor and stays attached across
         * rebinds, which is why code that sets text detaches it first.
         */
        private TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
                textinfo = s.toString();
                // Records the row the text was typed in; the handler writes the value to this
                // index.
                postion = getLayoutPosition();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        public GuigeInfoItemViewholder(@NonNull View itemView) {
            super(itemView);
            rlAnouts = (RelativeLayout) itemView.findViewById(R.id.rl_anouts);
            guigeitemInfo = (EditText) itemView.findViewById(R.id.guigeitem_info);
            deleteGuige = (ImageView) itemView.findViewById(R.id.delete_guige);
            addGuige = (TextView) itemView.findViewById(R.id.add_guige);
            rlAttr = (RelativeLayout) itemView.findViewById(R.id.rl_attr);
            guigeitemInfo.addTextChangedListener(watcher);
        }
    }
}
