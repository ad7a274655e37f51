/*
 * ButterKnife view binding for EvneToFragment: the constructor sets recyclerView from
 * R.id.videosListView in the given view, and unbind clears that field again.
 */
package red.green.entertainment.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import red.green.entertainment.videoforkids.R;

public class EvneToFragment_ViewBinding implements Unbinder {
  private EvneToFragment target;

  public EvneToFragment_ViewBinding(EvneToFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videosListView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EvneToFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
