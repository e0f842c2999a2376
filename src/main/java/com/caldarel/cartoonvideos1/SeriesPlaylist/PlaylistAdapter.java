/*
 * Shows a list of PlaylistItem rows in a RecyclerView: each row inflates playlist_view_item, loads
 * the item's image URI into the ImageView with Glide and puts its name in the TextView. The
 * adapter keeps the list it was given rather than a copy, so the owner fills that list and then
 * notifies the adapter. A tap on a row's image, not the whole row, is passed as the adapter
 * position to one listener; with no listener set, taps do nothing.
 */
package com.caldarel.cartoonvideos1.SeriesPlaylist;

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

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.CategoryViewHolder>{
    /**
     * Same List instance the caller passed in, so items the caller appends show up once the caller
     * notifies the adapter.
     */
    private List<PlaylistItem> items;
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called, which is why the click handler checks it
     * first.
     */
    private onItemClickListener listener;

    PlaylistAdapter(Context context, List<PlaylistItem> items) {
        this.context = context;
        this.items = items;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies the layout params from the XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_view_item,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // setData finds its item through the holder's own adapter position, not the position
        // argument; on a normal bind the two are equal.
        holder.setData();
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so it is zero until the owner adds items.
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        CategoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.category_item_imageView);
            name = view.findViewById(R.id.category_textView);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the row is being
                    // removed or its layout is pending, and such a tap is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Each bind sets fresh default options: a placeholder until the image arrives, disk
         * caching of both original and transformed images, and fitCenter scaling. Loading into the
         * same ImageView makes Glide drop any earlier request still pending for a recycled row.
         */
        void setData() {
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.playlist_place_holder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                    )
                    .load(items.get(getAdapterPosition()).getCategoryImageUri())
                    .into(image);
            name.setText(items.get(getAdapterPosition()).getCategoryName());
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
