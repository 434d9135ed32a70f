/*
 * Shows the selected media as a grid of thumbnails, plus a trailing add tile while fewer than
 * selectMax are chosen. Taps on the add tile, on a thumbnail, or on its delete button go to three
 * separate callbacks. The adapter never changes its own list, so the owner must pass a new list
 * through setList and notify the adapter itself.
 */
package com.torterel.home.jinqiao.util.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.torterel.home.jinqiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布车源时已选的视频：每格一个，可删除、可点开预览；未选满时末尾一格"添加"。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private final Context context;
    private final onAddPicClickListener onAddPicClickListener;
    private final onAddPicClickListener1 onAddPicClickListener1;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default cap of 9; once the list reaches the cap, the add tile disappears.
     */
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    /** 点"添加" */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /** 删除一个后，交回余下的列表 */
    public interface onAddPicClickListener1 {
        void onAddPicClick1(List<LocalMedia> list);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Both callbacks are invoked without null checks, so both must be given.
     */
    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, onAddPicClickListener1 onAddPicClickListener1) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
        this.onAddPicClickListener1 = onAddPicClickListener1;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the given list by reference and does not notify, so call notifyDataSetChanged
        // afterwards.
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example with a cap of 9: three items give 4 cells, the fourth being the add tile, and
        // nine items give 9 cells.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add tile sits at index list.size(), which only exists while the list is under the
        // cap.
        if (position == list.size()) {
            holder.image.setImageResource(R.drawable.default_add_image);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // Loads the media's local path with a centre crop and shows a placeholder until the image
        // is ready.
        Glide.with(context).load(list.get(position).getPath())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image_03))
                .into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits a copy so the adapter's own list stays intact, then hands the remaining
                // list to the owner to apply.
                List<LocalMedia> rest = new ArrayList<>(list);
                // Reads the position at click time, because the position at bind time can go stale
                // after items shift.
                rest.remove(holder.getAdapterPosition());
                onAddPicClickListener1.onAddPicClick1(rest);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View delete;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            delete = view.findViewById(R.id.delete);
        }
    }
}
