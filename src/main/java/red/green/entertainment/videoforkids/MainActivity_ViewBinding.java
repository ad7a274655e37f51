/*
 * A ButterKnife binding for MainActivity: the constructor finds R.id.videosListView in the source
 * view as a RecyclerView and stores it in recyclerView. unbind nulls that field, and a second call
 * throws IllegalStateException.
 */
package red.green.entertainment.videoforkids;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videosListView, "field 'recyclerView'", RecyclerView.class);
    }

    public void unbind() {
        MainActivity target = this.target;
        if (target != null) {
            this.target = null;

            target.recyclerView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
