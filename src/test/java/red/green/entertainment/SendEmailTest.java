/*
 * Drives SendEmailActivity under Robolectric. A fresh activity is built before every test, and the
 * helpers either read a field's text or type a message and press the send menu item. The main test
 * follows the preset recipient, the subject and the trimmed message into an ACTION_SEND intent
 * wrapped in a chooser. The others check that blank input only raises a toast, and that back and
 * Up each close the screen.
 */
package red.green.entertainment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.SendEmailActivity;

/** Feedback mail: preset recipient and subject, an empty message refused, the mail handed to a chooser. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
    private SendEmailActivity mail;

    @Before
    public void openMail() {
        // setup() takes the activity through create, start and resume, so its fields already hold
        // their preset text before any test reads them.
        mail = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) mail.findViewById(id)).getText().toString();
    }

    private void send(String message) {
        ((TextView) mail.findViewById(R.id.editTextMessage)).setText(message);
        shadowOf(mail).clickMenuItem(R.id.ic_menu_send);
    }

    @Test
    public void sendHandsTheMailToAnEmailChooserAndCloses() {
        assertEquals("support@apps.example", text(R.id.editTextTo));
        assertEquals("Natok", text(R.id.editTextSubject));
        // The spaces around the message let the EXTRA_TEXT check below prove that it is trimmed
        // before sending.
        send("  Lovely songs  ");
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT; the outer intent only
        // carries ACTION_CHOOSER.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertArrayEquals(new String[]{"support@apps.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Natok", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Lovely songs", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mail.isFinishing());
    }

    @Test
    public void anEmptyOrBlankMessageShowsTheToastAndStays() {
        for (String message : new String[]{"", " \n "}) {
            // Cleared so that each pass reads its own toast, not the one left by the previous
            // pass.
            ShadowToast.reset();
            send(message);
            assertEquals("Comments cannnot be left empty", ShadowToast.getTextOfLatestToast());
            // null means nothing at all was started, not even a chooser.
            assertNull(shadowOf(mail).getNextStartedActivity());
            assertFalse(mail.isFinishing());
        }
    }

    @Test
    public void backAndUpClose() {
        mail.onBackPressed();
        assertTrue(mail.isFinishing());
        // A second activity is needed because the first is already finishing after back.
        SendEmailActivity other = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }
}
