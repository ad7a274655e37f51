/*
 * Wraps one inflated video row for a RecyclerView adapter. Both video row layouts must carry the
 * same ids, because the constructor looks up all eight child views from either one. create is the
 * only way to build an instance, and the setters write into the cached text views, while adapters
 * reach the thumbnail and buttons through the public fields.
 */
package red.green.entertainment.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import red.green.entertainment.videoforkids.R;

/**
 * Holds the views of a video row (list_item_user_video or large_list_item_user_video).
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnailImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView durationText;
    public TextView viewCountText;
    public TextView dateText;
    public Button menuButton;
    public Button playButton;

    private VideoViewHolder(View itemView) {
        super(itemView);
        // A layout without one of these ids leaves that field null, and only code that touches
        // that field fails.
        thumbnailImage = itemView.findViewById(R.id.thumbnail_image);
        titleText = itemView.findViewById(R.id.title_text);
        subtitleText = itemView.findViewById(R.id.subtitle_text);
        durationText = itemView.findViewById(R.id.duration_text);
        viewCountText = itemView.findViewById(R.id.view_count_text);
        dateText = itemView.findViewById(R.id.date_text);
        // The menu and play buttons are public so adapters can attach their own click listeners.
        menuButton = itemView.findViewById(R.id.menu_button);
        playButton = itemView.findViewById(R.id.play_button);
    }

    /**
     * The constructor is private, so every holder comes from here.
     */
    public static VideoViewHolder create(View itemView) {
        return new VideoViewHolder(itemView);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }

    public void setDuration(String duration) {
        durationText.setText(duration);
    }

    /** Nothing to hold: the adapters load the thumbnail into thumbnailImage themselves. */
    public void setImageUrl(String imageUrl) {
    }
}
