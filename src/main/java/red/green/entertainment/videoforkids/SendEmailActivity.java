/*
 * A feedback screen whose recipient and subject are prefilled and whose message field gets focus
 * and the soft keyboard. The send menu item checks the message and then passes all three fields to
 * an email app through a chooser. Sending, back and up all hide the soft keyboard and finish the
 * activity.
 */
package red.green.entertainment.videoforkids;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SendEmailActivity extends AppCompatActivity {
    TextView toView;
    TextView subjectView;
    EditText messageView;

    private ActionBar supportActionBar;
    private MenuItem sendItem;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_mail);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        toView = findViewById(R.id.editTextTo);
        // Fixed default recipient and subject. sendEmail reads them back from these views.
        toView.setText("support@apps.example");
        subjectView = findViewById(R.id.editTextSubject);
        subjectView.setText("Natok");
        messageView = findViewById(R.id.editTextMessage);
        messageView.requestFocus(); // Set the cursor in message body

        final InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request is posted with a 100 ms delay so it runs after onCreate has
        // returned, not while the layout is still being set up.
        messageView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                messageView.requestFocus();
                imm.showSoftInput(messageView, 0);
            }
        }, 100);
    }

    /**
     * The whole recipient text becomes a single element of the EXTRA_EMAIL array. The message is
     * trimmed first, so a message of only spaces becomes "" and is rejected with a toast.
     */
    private void sendEmail(){
        String recipientList = toView.getText().toString();
        String recipients = recipientList;
        String subject = subjectView.getText().toString();
        String message = messageView.getText().toString().trim();

        if(message.isEmpty()){
            Toast.makeText(this, "Comments cannnot be left empty", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipients});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // The message/rfc822 type makes the chooser offer apps that handle email.
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        // The keyboard is hidden and this screen finished right after the chooser starts, so
        // returning from the email app skips this form.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        finish();
    }

    @Override
    public void onBackPressed(){
        // Back goes through closeActivity so the keyboard is hidden as well.
        closeActivity();
    }

    private void closeActivity(){
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        finish();
    }

    // This function is used to inflate the menu over the action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sendemail_menu,menu);//Menu Resource, Menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the form, the send icon runs sendEmail, and other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
            case R.id.ic_menu_send:
                sendEmail();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        sendItem = menu.findItem(R.id.ic_menu_send);
        return super.onPrepareOptionsMenu(menu);
    }
}
