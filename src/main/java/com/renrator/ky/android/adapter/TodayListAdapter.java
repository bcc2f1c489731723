/*
 * Shows exactly three rows. Each row holds a nested RecyclerView and a ReceivingLinearLayout whose
 * background is chosen by the type given to the constructor. All rows share that one type, so all
 * three get the same background.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.view.ReceivingLinearLayout;

public class TodayListAdapter extends RecyclerView.Adapter<TodayListAdapter.ViewHolder> {
    /**
     * The values 1, 2 and 3 map to bg_g, bg_y and bg_r; any other value leaves the layout's
     * existing background.
     */
    private int type;

    public TodayListAdapter(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_today, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new LinearLayoutManager is set on every bind, and no adapter is attached to the nested
        // list here.
        holder.rv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        switch (type) {
            case 1:
                holder.rll.setBackgroundResource(R.drawable.bg_g);
                break;
            case 2:
                holder.rll.setBackgroundResource(R.drawable.bg_y);
                break;
            case 3:
                holder.rll.setBackgroundResource(R.drawable.bg_r);
                break;
        }
        // Runs on every bind, after the background has been set.
        holder.rll.bindExpandButton();
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv;
        private ReceivingLinearLayout rll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.rv);
            rll = itemView.findViewById(R.id.rll);
        }
    }
}
