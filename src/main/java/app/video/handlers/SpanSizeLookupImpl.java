package app.video.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.deshi_video.FirstActivity;

/**
 * Span sizes of FirstActivity's 3-column template grid: an ad cell (type 2) spans the whole row,
 * every template takes one column.
 */
public class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {
    public final FirstActivity activity;

    public SpanSizeLookupImpl(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.items.get(position).type == 2 ? 3 : 1;
    }
}
