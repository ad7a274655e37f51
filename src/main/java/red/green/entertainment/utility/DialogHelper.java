package red.green.entertainment.utility;

import android.content.Context;
import android.content.DialogInterface;

import red.green.entertainment.videoforkids.R;

public class DialogHelper {
    /**
     * The single "Ok" button cancels the dialog, which also closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        // Uses the AlertDialogCustom theme. The context needs to be able to host a window, such as
        // an Activity.
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogCustom);

// set title
        alertDialogBuilder.setTitle(title);

// set dialog message
        alertDialogBuilder
                .setMessage(message);


        alertDialogBuilder.setTitle(title);

// set dialog message
        alertDialogBuilder
                .setMessage(message);

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
// if this button is clicked, close
// the dialog
                dialog.cancel();
            }
        });

// show the alert dialog
        alertDialogBuilder.show();

    }
}
