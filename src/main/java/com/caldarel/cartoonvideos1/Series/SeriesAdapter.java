/*
 * Binds a list of SeriesItem objects to grid cells, each showing an image loaded by Glide and a
 * name, and reports taps to a listener by position. The list is held by reference, so the owner
 * can append to it and then call a notify method to refresh the grid.
 */
package com.caldarel.cartoonvideos1.Series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldarel.cartoonvideos1.R;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ChannelsViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called, and taps are dropped while it is null.
     */
    private onItemClickListener listener;
    /**
     * This is the caller's own list object, so items added to it by the caller appear after the
     * next notify call.
     */
    public List<SeriesItem> items;
    private Context context;

    public SeriesAdapter(Context context,List<SeriesItem> items) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public ChannelsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.series_view_item, viewGroup, false);
        return new ChannelsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChannelsViewHolder channelsViewHolder, int position) {
        // The placeholder drawable shows until the image arrives. DiskCacheStrategy.ALL caches
        // both the source and the resized image on disk. These options are set as defaults on the
        // RequestManager for this context, so they also apply to its later loads.
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.series_place_holder).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()).load(items.get(position).getImageUri()).into(channelsViewHolder.image);
        channelsViewHolder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(onItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface onItemClickListener
    {
        void onItemClick(int position);
    }

    class ChannelsViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView name;
        
        public ChannelsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused each time the holder is rebound.
            image = itemView.findViewById(R.id.channel_image);
            name = itemView.findViewById(R.id.channel_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time.
                    // This keeps it correct after the list has changed. Until the next layout
                    // it is NO_POSITION, and the tap is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
