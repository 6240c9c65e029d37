/*
 * Builds a fresh row for every position and never reuses convertView. Each row is a square
 * ImageView of itemSize pixels, which Glide fills centre-cropped from the cover file, followed by
 * the album name. setItemSize redraws every row at the new size. release empties the adapter by
 * dropping its list.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * A row per album: its cover, then its name.
 */
public class AlbumListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<Album> albums;
    private int itemSize;

    public AlbumListAdapter(Context context, ArrayList<Album> albums, int itemSize) {
        this.context = context;
        this.albums = albums;
        this.itemSize = itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        notifyDataSetChanged();
    }

    /** Drops the list; the adapter shows nothing afterwards. */
    public void release() {
        // After this, getCount reports zero, so the list asks for no rows.
        albums = null;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the order of the list rather than the album.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView cover = new ImageView(context);
        cover.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        row.addView(cover);
        TextView name = new TextView(context);
        // The gap is a quarter of itemSize: with itemSize 120, the name starts 30 pixels right of
        // the cover.
        name.setPadding(itemSize / 4, 0, 0, 0);
        name.setText(albums.get(position).name);
        row.addView(name);
        Glide.with(context).load(new File(albums.get(position).cover)).centerCrop().into(cover);
        return row;
    }
}
