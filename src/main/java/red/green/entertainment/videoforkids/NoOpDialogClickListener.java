/*
 * A dialog click listener that ignores every click and both of its arguments.
 */
package red.green.entertainment.videoforkids;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface arg0, int arg1) {}

}
