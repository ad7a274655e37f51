/*
 * ButterKnife binding for FavouriteVideoFragment: the constructor looks up the required
 * RecyclerView in the inflated view and stores it in the fragment's field, and unbind clears that
 * field and may run only once.
 */
package red.green.entertainment.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import red.green.entertainment.videoforkids.R;

public class FavouriteVideoFragment_ViewBinding implements Unbinder {
  private FavouriteVideoFragment target;

  public FavouriteVideoFragment_ViewBinding(FavouriteVideoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videosListView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavouriteVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
