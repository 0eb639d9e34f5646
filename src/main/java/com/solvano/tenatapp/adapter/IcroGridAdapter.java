/*
 * Shows a grid of image-and-caption cells, one per list entry, and forwards taps to a
 * caller-supplied listener. Each cell is inflated from gridview_item, and its view holder looks up
 * the image and text views once. Binding fills those views from the entry at that position. A tap
 * reports the position and that entry's text through OnItemClicklistener, which must be registered
 * with setOnItemClicklistener before any cell is clicked.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.Icromodle;

import java.util.List;

public class IcroGridAdapter extends RecyclerView.Adapter<IcroGridAdapter.IcroGridViewHolder>{
     private Context context;
    /**
     * The caller's list is held directly, so the caller must notify the adapter after changing it.
     */
    private List<Icromodle> list;

    private OnItemClicklistener onItemClicklistener;

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    public IcroGridAdapter(Context context, List<Icromodle> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public IcroGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false);
        return new IcroGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IcroGridViewHolder holder, int position) {
        // getPic must return a drawable resource id, since it is passed straight to
        // setImageResource.
        holder.icroImg.setImageResource(list.get(position).getPic());
        holder.icroText.setText(list.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the caption text along with the position, so the receiver does not need
                // its own copy of the list.
                onItemClicklistener.onClick(position,list.get(position).getText());
            }
        });
    }

    @Override
    public int getItemCount() {
          return list.size() ;
    }

    public class IcroGridViewHolder extends RecyclerView.ViewHolder{

        private ImageView icroImg;
        private TextView icroText;

        public IcroGridViewHolder(@NonNull View itemView) {
            super(itemView);
            icroImg = (ImageView) itemView.findViewById(R.id.icro_img);
            icroText = (TextView) itemView.findViewById(R.id.icro_text);
        }
    }

    public interface OnItemClicklistener{
        public void onClick(int pos,String text);
    }
}
