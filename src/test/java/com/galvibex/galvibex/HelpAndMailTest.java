/*
 * Covers the help chat and the mail-sending screen. Chat tests run against the in-process Firebase
 * services and check both stored copies of a message, the latest-message entry under help, and how
 * rows are bound and reused. Mail tests start a GreenMail SMTP server on local port 587. They then
 * wait for the screen's background send, polling the main looper until the result toast appears.
 * emailFailsWithoutServer relies on nothing listening on that port.
 */
package com.galvibex.galvibex;

import static com.galvibex.galvibex.Support.click;
import static com.galvibex.galvibex.Support.error;
import static com.galvibex.galvibex.Support.row;
import static com.galvibex.galvibex.Support.rows;
import static com.galvibex.galvibex.Support.shown;
import static com.galvibex.galvibex.Support.stored;
import static com.galvibex.galvibex.Support.text;
import static com.galvibex.galvibex.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/** Jobs 20 and 21: the help chat and the e-mails. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndMailTest {

    /**
     * Uid of the support side of the chat; paths join it with the user's uid in both orders, one
     * thread per participant.
     */
    static final String SUPPORT = "VHtjwKmGYnQoocUYQWYdsZb0tEG3";

    @Before
    public void setUp() throws Exception {
        Support.reset();
    }

    /**
     * Advances the main looper's clock so that posts delayed by up to that many seconds run.
     */
    private static void waitALittle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void helpChatSendsAndListsMessages() {
        String uid = Support.user("Asha", "asha@example.com", "hhg");
        HelpActivity help = Support.start(HelpActivity.class);
        // Three seconds lets the delayed introduction text appear before it is read.
        waitALittle(3);
        assertTrue(text(help, R.id.h).startsWith("My name is Nexora AI."));
        assertTrue(shown(help, R.id.call));
        click(help, R.id.sms);
        assertTrue(shown(help, R.id.box));

        type(help, R.id.message, "My payment is pending");
        click(help, R.id.send);
        // A sent message is written twice, under the sender's thread uid+SUPPORT and the
        // receiver's SUPPORT+uid, with equal entries, and is also copied to help/SUPPORT/uid.
        Map<?, ?> mine = (Map<?, ?>) stored("Helpchat/" + uid + "/" + uid + SUPPORT + "/message");
        Map<?, ?> theirs = (Map<?, ?>) stored("Helpchat/" + SUPPORT + "/" + SUPPORT + uid + "/message");
        assertEquals(new ArrayList<>(mine.values()), new ArrayList<>(theirs.values()));
        Map<?, ?> message = (Map<?, ?>) mine.values().iterator().next();
        assertEquals("My payment is pending", message.get("sms"));
        assertEquals(message, stored("help/" + SUPPORT + "/" + uid));
        assertEquals(1, rows(help, R.id.rc));
        View row = row(help, R.id.rc, 0);
        assertEquals("My payment is pending", text(row, R.id.chat2));
        // The sender's own rows show me instead of a name, and the time uses hh:mm a in the
        // default locale, so the expected text formats the stored millis the same way.
        assertEquals("me", text(row, R.id.name));
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(message.get("time")), text(row, R.id.time));

        // photo starts a picker; pick answers it with the registered bytes, and the image arrives
        // as a second row showing img instead of chat2.
        click(help, R.id.photo);
        Support.pick(help, Support.picked("photo", AccountJobsTest.PICTURE));
        assertEquals(2, rows(help, R.id.rc));
        View photo = row(help, R.id.rc, 1);
        assertTrue(photo.findViewById(R.id.img).getVisibility() == View.VISIBLE);
        assertFalse(photo.findViewById(R.id.chat2).getVisibility() == View.VISIBLE);
        // Rebinding the image row's holder to the text row must show chat2 and hide img again, so
        // each bind has to set both visibilities, not only the one that changes.
        View reused = Support.rebound(help, R.id.rc, 1, 0);
        assertTrue(reused.findViewById(R.id.chat2).getVisibility() == View.VISIBLE);
        assertFalse(reused.findViewById(R.id.img).getVisibility() == View.VISIBLE);

        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("Users");
        // A reply from the support uid becomes the third row, named from its Users record; a
        // holder rebound to row 0 must still read me after that name changes.
        users.child(SUPPORT).setValue(new User("Support", "100000001", "9", null, "help@example.com", "hhg", SUPPORT, "", ""));
        FirebaseDatabase.getInstance().getReference().child("Helpchat").child(uid).child(uid + SUPPORT).child("message")
                .push().setValue(new Helpchat("How can we help?", SUPPORT, uid, System.currentTimeMillis()));
        Support.idle();
        assertEquals("Support", text(row(help, R.id.rc, 2), R.id.name));
        reused = Support.rebound(help, R.id.rc, 2, 0);
        users.child(SUPPORT).child("name").setValue("Support Team");
        Support.idle();
        assertEquals("me", text(reused, R.id.name));
    }

    @Test
    public void helpChatAnswersGreetingAndRefusesEmpty() throws Exception {
        Support.user("Asha", "asha@example.com", "hhg");
        HelpActivity help = Support.start(HelpActivity.class);
        // Sending with an empty field sets the Empty Message error on it.
        click(help, R.id.send);
        assertEquals("Empty Message", error(help, R.id.message));
        type(help, R.id.message, "hello");
        // A greeting is answered on screen: the hi panel shows a fixed reply and nothing is added
        // to the chat list.
        click(help, R.id.send);
        waitALittle(1);
        assertTrue(shown(help, R.id.hi));
        assertEquals("hello!.. Batao hum aapki kya Madat kar sakte hai", text(help, R.id.sa));
        assertEquals(0, rows(help, R.id.rc));
        // leftListening opens and destroys a new help screen and expects every listener it added
        // to be removed.
        assertEquals(0, Support.leftListening(HelpActivity.class));
    }

    /**
     * Builds the mail screen with the extras it reads, plus a price of 750 that the payment mail
     * must quote.
     */
    private static CallActivity call() {
        Intent intent = new Intent().putExtra("dp", "https://example.com/asha.png").putExtra("email", "asha@example.com")
                .putExtra("user", "Asha").putExtra("uid", "uid-42");
        CallActivity call = Support.start(intent, CallActivity.class);
        type(call, R.id.price, "750");
        return call;
    }

    /** Waits for the mail thread to report back on the main looper. */
    private static String toastAfterSending() throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about ten seconds), idling the looper each time so
        // the toast posted from the mail thread is shown; returns null if none arrives.
        for (int i = 0; i < 100 && Support.toast() == null; i++) {
            Thread.sleep(100);
            Support.idle();
        }
        return Support.toast();
    }

    @Test
    public void emailsGoOutOverSmtp() throws Exception {
        GreenMail server = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        server.setUser("contact@brightwork.example", "contact@brightwork.example", "YOUR_SMTP_PASSWORD");
        server.start();
        try {
            CallActivity call = call();
            click(call, R.id.email);
            // waitForIncomingEmail counts all mail received so far, so after the second click it
            // waits for 2 and the new message is at index 1.
            assertTrue(server.waitForIncomingEmail(10000, 1));
            assertEquals("Email sent successfully", toastAfterSending());
            MimeMessage welcome = server.getReceivedMessages()[0];
            assertEquals("asha@example.com", welcome.getAllRecipients()[0].toString());
            assertEquals("Congratulations on Joining Our Team!", welcome.getSubject());
            String body = GreenMailUtil.getBody(welcome);
            assertTrue(body.contains("Welcome to the Team, Asha!"));
            assertTrue(body.contains("uid-42"));

            click(call, R.id.send);
            assertTrue(server.waitForIncomingEmail(10000, 2));
            MimeMessage payment = server.getReceivedMessages()[1];
            assertEquals("Payment Confirmation", payment.getSubject());
            assertTrue(GreenMailUtil.getBody(payment).contains("750"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void emailFailsWithoutServer() throws Exception {
        // No server runs here, so sending fails, the toast reports it and the pro progress view is
        // hidden again.
        CallActivity call = call();
        click(call, R.id.send);
        assertEquals("Failed to send email", toastAfterSending());
        assertFalse(shown(call, R.id.pro));
    }
}
