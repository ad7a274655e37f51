/*
 * Grid RecyclerView that reads android:columnWidth once and, on each measure, sets the span count
 * to how many such columns fit.
 */
package red.green.entertainment.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a grid whose span count follows the android:columnWidth attribute.
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager layoutManager;


    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * -1 means the attribute was absent or attrs was null, which leaves the grid at one span.
     */
    private int columnWidth = -1;

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                            android.R.attr.columnWidth
            };

            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);

            columnWidth = array.getDimensionPixelSize(0, -1);

            array.recycle();
        }

        // Created whether or not attrs exist, so onMeasure always has a layout manager to adjust.
        this.layoutManager = new GridLayoutManager(getContext(), 1);
        this.setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // A measured width of 1080 px with 300 px columns gives 3 spans; a view narrower than
            // one column still gets 1.
            int spanCount = Math.max(1, this.getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);
        }
    }

}
