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
        androidx.appcompat.app.b.a alertDialogBuilder = new androidx.appcompat.app.b.a(context, R.style.AlertDialogCustom);

// set title
        alertDialogBuilder.m(title);

// set dialog message
        alertDialogBuilder
                .g(message);


        alertDialogBuilder.m(title);

// set dialog message
        alertDialogBuilder
                .g(message);

        alertDialogBuilder.k("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
// if this button is clicked, close
// the dialog
                dialog.cancel();
            }
        });

// show the alert dialog
        alertDialogBuilder.o();

    }
}
