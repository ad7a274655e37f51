/*
 * Wraps one inflated playlist or category row for a RecyclerView adapter. The constructor looks up
 * five child views once, so binding a recycled row never repeats findViewById. The private
 * constructor leaves create as the only way to build one, and the setters write straight into the
 * cached views.
 */
package red.green.entertainment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import red.green.entertainment.videoforkids.R;

/**
 * Holds the views of a playlist or category row (list_all_actor).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout itemLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView numberText;
    public ImageView iconView;

    private ItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks an id, and the matching setter
        // would then throw a NullPointerException.
        itemLayout = itemView.findViewById(R.id.item_layout);
        titleText = itemView.findViewById(R.id.actor_name_text);
        subtitleText = itemView.findViewById(R.id.subtitle_text);
        numberText = itemView.findViewById(R.id.number_text);
        iconView = itemView.findViewById(R.id.icon_image);
    }

    public static ItemViewHolder create(View itemView) {
        return new ItemViewHolder(itemView);
    }

    public void setTitle(String title) {
        // TextView treats a null text as empty, so a null title blanks the row rather than
        // failing.
        titleText.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }

    /** Holds only the plain integer, which the adapters parse back. */
    public void setNumber(String number) {
        numberText.setText(number);
    }

    /** Nothing to hold: CategoryAdapter resolves the drawable itself and calls setImageResource. */
    public void setImageName(String imageName) {
    }

    public void setImageResource(int resId) {
        // Replaces whatever drawable the recycled row showed before, so adapters must call this on
        // every bind.
        iconView.setImageResource(resId);
    }
}
