/*
 * Shows the live streams returned by the backend as rows. setData swaps in the whole list and
 * redraws it, and a row tap hands that row's VideoSourceVO to the listener the screen set.
 */
package com.solvano.zjinsg4f24.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ItemLiveBinding;
import com.solvano.zjinsg4f24.net.common.vo.VideoSourceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The live list: one row a stream, vip ones marked.
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(VideoSourceVO vo);
    }

    private final Context context;
    /**
     * The adapter's own copy of the rows, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private final List<VideoSourceVO> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LiveListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VideoSourceVO> list) {
        data.clear();
        data.addAll(list);
        // Every row is redrawn, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemLiveBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_live, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoSourceVO vo = data.get(position);
        // A VIP stream gets （VIP） appended, so a stream named A shows as A（VIP）.
        holder.binding.tvName.setText(vo.isVip() ? vo.getName() + "（VIP）" : vo.getName());
        holder.itemView.setOnClickListener(v -> {
            // The listener is looked up at click time, so a listener set after binding still
            // receives taps. With none set, a tap is ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(vo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemLiveBinding binding;

        Holder(ItemLiveBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
