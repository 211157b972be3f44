/*
 * Adapts a list of OverlayItem to 64 dp square ImageViews that each show an item's thumbnail,
 * using the position as the item id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each item's thumbnail in list order, so a tapped position indexes the same list.
 */
public class OverlayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter keeps the caller's list itself rather than a copy, so getCount and getView read
     * it as it stands at the moment of each call.
     */
    private final ArrayList<OverlayItem> items;

    public OverlayAdapter(Context context, ArrayList<OverlayItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only its picture is replaced. The cast holds because every
        // row view this adapter creates is an ImageView.
        ImageView thumbnail = (ImageView) convertView;
        if (thumbnail == null) {
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            thumbnail = new ImageView(context);
            thumbnail.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // The padding is a sixteenth of the side, for example 8 px around a 128 px cell at
            // density 2.
            thumbnail.setPadding(size / 16, size / 16, size / 16, size / 16);
        }
        thumbnail.setImageResource(items.get(position).getThumbnail());
        return thumbnail;
    }
}
