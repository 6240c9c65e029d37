/*
 * Makes a new square ImageView of itemSize pixels for every position and never reuses convertView;
 * Glide loads the photo file into it, centre-cropped. The size is set through
 * AbsListView.LayoutParams, the params type a GridView's children use. setItemSize redraws every
 * cell, and release empties the grid.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * A square cell per photo.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<Photo> photos;
    private int itemSize;

    public PhotoGridAdapter(Context context, ArrayList<Photo> photos, int itemSize) {
        this.context = context;
        this.photos = photos;
        this.itemSize = itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        notifyDataSetChanged();
    }

    /** Drops the list; the adapter shows nothing afterwards. */
    public void release() {
        // After this, getCount returns zero, so the grid requests no cells.
        photos = null;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the media store row, so they follow the photo rather than its position.
        return photos.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(new File(photos.get(position).path)).centerCrop().into(cell);
        return cell;
    }
}
