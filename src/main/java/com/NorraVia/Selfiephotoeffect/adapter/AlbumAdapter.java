/*
 * Binds one image path per grid cell. Each bind reads the file twice: once for its size only, then
 * for pixels downscaled by a power of two. Downscaling stops once the width would drop below
 * CELL_SIZE.
 */
package com.NorraVia.Selfiephotoeffect.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.NorraVia.Selfiephotoeffect.R;

import java.util.ArrayList;

/**
 * Shows the image file at each path in a grid cell.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    // Images are decoded at about this width so that a full photo does not fill memory.
    private static final int CELL_SIZE = 300;
    Context context;
    /**
     * The caller's list is kept, not copied, so changes to it appear after the caller notifies the
     * adapter.
     */
    ArrayList<String> arrayList;

    public AlbumAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, as RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.album_item, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = this.arrayList.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Keeps doubling while the halved width stays at least CELL_SIZE. For a 4000 pixel width
        // this gives 8 (decoded width 500). An unreadable file leaves outWidth at -1, so the loop
        // is skipped and the cell gets null.
        while (options.outWidth / (options.inSampleSize * 2) >= CELL_SIZE) {
            options.inSampleSize *= 2;
        }
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        holder.img_album.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Caches the ImageView so each bind skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_album;

        ViewHolder(View itemView) {
            super(itemView);
            this.img_album = itemView.findViewById(R.id.img_album);
        }
    }
}
