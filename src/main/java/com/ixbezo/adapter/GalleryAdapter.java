/*
 * Feeds a RecyclerView with images loaded from local file paths, one image view per row.
 * onCreateViewHolder inflates the item layout and keeps its image view in the holder.
 * onBindViewHolder has Picasso decode the file at the row's path into that view, and attaches a
 * click handler that reports the row position to the listener stored by setOnItemClickListener.
 * setList swaps the whole path list and redraws every row.
 */
package com.ixbezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixbezo.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private final String TAG = "GalleryAdapter";
    private List<String> list;
    private LayoutInflater mInflater;
    private Context context;

    public GalleryAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.activity_index_gallery_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // The image view is looked up once here, so binding a reused holder does not search the
        // layout again.
        viewHolder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Each path is wrapped in a File and scaled to 500 by 500 pixels. The spinner shows while
        // loading, and the other drawable shows if the file cannot be read.
        Picasso.with(context)
                .load(new File(list.get(position)))
                .resize(500, 500)
                .placeholder(R.drawable.loading_spinner)
                .error(R.drawable.jibenyiliaoxinxi_tianjiazhaopian)
                .into(viewHolder.mImg);
        viewHolder.mImg.setTag(position + "niini");
        // A new handler replaces the old one on each bind, so a recycled holder reports the
        // position it was last bound to.
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                    Log.i(TAG, position + "");
                }
            }
        });
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
