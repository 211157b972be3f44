// Stand-in for the horizontal list library's HListView: one view per adapter item in a horizontal row, each tap reported with its position.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private OnItemClickListener onItemClickListener;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Every item's view is made at once and never given a view to reuse, unlike the
            // library's list, which makes views as items come into sight and recycles them.
            View item = adapter.getView(position, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(HListView.this, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
