// Stand-in for header-decor (sticky list headers for RecyclerView): an item decoration that draws a header above the first item of each group and keeps the header of the first visible item's group stuck to the top.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Room for a header is left above the first item of each group. The stuck header is pushed up by
 * the header of the next group as it comes near. Header views are made once per header id and
 * bound with the position of the item that first asked for them.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter adapter;

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int height = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && startsGroup(position)) {
            height = header(parent, position).itemView.getHeight();
        }
        outRect.set(0, height, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long previousHeaderId = NO_HEADER_ID;
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (layoutPos != 0 && headerId == previousHeaderId) {
                continue;
            }
            previousHeaderId = headerId;
            View header = header(parent, position).itemView;
            int left = child.getLeft();
            int top = headerTop(parent, child, header, headerId, layoutPos);
            int saveCount = canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) != NO_HEADER_ID;
    }

    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder header(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            View view = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
            view.measure(childWidth, childHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(key, holder);
        }
        return holder;
    }

    private int headerTop(RecyclerView parent, View child, View header, long headerId, int layoutPos) {
        int height = header.getHeight();
        int top = (int) child.getY() - height;
        if (layoutPos != 0) {
            return top;
        }
        // the first visible group's header sticks to the top until the next group's header reaches it
        top = Math.max(0, top);
        int count = parent.getChildCount();
        for (int i = 1; i < count; i++) {
            View next = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(next);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (adapter.getHeaderId(position) != headerId) {
                if (hasHeader(position)) {
                    int nextHeaderTop = (int) next.getY() - header(parent, position).itemView.getHeight();
                    top = Math.min(top, nextHeaderTop - height);
                }
                break;
            }
        }
        return top;
    }
}
