/*
 * Runs the account screens under Robolectric and drives each one through Support's start, type,
 * click and pick calls. Each test then checks toasts, field errors, the screen that was opened and
 * the records that were stored. Support.reset runs before every test, so each test begins from the
 * state that reset leaves. Most tests first create a user with Support.user, and the uid it
 * returns keys the records the screen then reads or writes.
 */
package com.galvibex.galvibex;

import static com.galvibex.galvibex.Support.assertOpened;
import static com.galvibex.galvibex.Support.click;
import static com.galvibex.galvibex.Support.error;
import static com.galvibex.galvibex.Support.idle;
import static com.galvibex.galvibex.Support.row;
import static com.galvibex.galvibex.Support.stored;
import static com.galvibex.galvibex.Support.text;
import static com.galvibex.galvibex.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Jobs 3, 4, 5, 10, 11, 12 and 13: sign in, sign up, password reset, profile, account, edit, notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Only the length of these bytes is compared, after sign-up has uploaded them as a picture.
     */
    static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Before
    public void setUp() throws Exception {
        Support.reset();
    }

    /**
     * Fills in the sign-in form and presses login, then returns the activity so callers can
     * inspect its toast, its errors and the next screen.
     */
    private static Login2Activity signIn(String email, String password) {
        Login2Activity login = Support.start(Login2Activity.class);
        type(login, R.id.email1, email);
        type(login, R.id.password1, password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void signInOpensHome() {
        // Support.user stores the account used by the sign-in below. A successful sign-in must
        // also set sam in the User preferences, and a wrong password must leave it false.
        Support.user("Asha", "asha@example.com", "hhg");
        Login2Activity login = signIn("asha@example.com", "secret1");
        assertEquals("Login Successfully", Support.toast());
        assertOpened(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(login.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("sam", false));
    }

    @Test
    public void signInRefusesBadInput() {
        Support.user("Asha", "asha@example.com", "hhg");
        // Each bad input uses a new login screen, so errors from one attempt cannot satisfy the
        // next assertion.
        Login2Activity login = signIn("", "secret1");
        assertEquals("Required", error(login, R.id.email1));
        login = signIn("asha@example.com", "abc");
        assertEquals("Minimum 6 Characters", error(login, R.id.password1));
        // A password that is too short is both flagged and cleared from the field.
        assertEquals("", text(login, R.id.password1));
        login = signIn("asha@example.com", "wrong-password");
        assertEquals("The password is wrong.", Support.toast());
        // A wrong password opens no screen and leaves the sam flag false.
        assertEquals(null, Support.next(login));
        assertFalse(login.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("sam", false));
        login = signIn("nobody@example.com", "secret1");
        assertEquals("No account has this email address.", Support.toast());
    }

    @Test
    public void signInLinksOpenSignUpAndReset() {
        Login2Activity login = Support.start(Login2Activity.class);
        // Both links work without any stored user.
        click(login, R.id.hum);
        assertOpened(login, SignupActivity.class);
        click(login, R.id.fpass);
        assertOpened(login, PassforgeActivity.class);
    }

    /**
     * Fills in every sign-up field with the password fixed at secret1, which passes the
     * six-character minimum, and leaves the submit click to the caller.
     */
    private static SignupActivity fillSignUp(String name, String number, String email) {
        SignupActivity signup = Support.start(SignupActivity.class);
        type(signup, R.id.name1, name);
        type(signup, R.id.number1, number);
        type(signup, R.id.email1, email);
        type(signup, R.id.password1, "secret1");
        return signup;
    }

    @Test
    public void signUpStoresUser() {
        SignupActivity signup = fillSignUp("Ravi", "9876543210", "ravi@example.com");
        click(signup, R.id.sam);
        String uid = FirebaseAuth.getInstance().getUid();
        Map<?, ?> user = (Map<?, ?>) stored("Users/" + uid);
        assertEquals("Ravi", user.get("name"));
        assertEquals("9876543210", user.get("num"));
        assertEquals("ravi@example.com", user.get("email"));
        assertEquals(uid, user.get("uid"));
        // With no picture picked, the stored imageURI is the literal hhg.
        assertEquals("hhg", user.get("imageURI"));
        assertFalse(user.containsKey("pass"));
        // The user id must be nine digits with a nonzero first digit.
        assertTrue(((String) user.get("user")).matches("[1-9][0-9]{8}"));
        assertEquals(" Successfully", Support.toast());
        // A successful sign-up also clears the name field.
        assertEquals("", text(signup, R.id.name1));
    }

    @Test
    public void signUpUploadsPicture() throws Exception {
        SignupActivity signup = fillSignUp("Ravi", "9876543210", "ravi@example.com");
        click(signup, R.id.image);
        // The picture must be picked before submitting, so that sign-up uploads it and stores its
        // file URL as imageURI.
        Support.pick(signup, Support.picked("ravi", PICTURE));
        click(signup, R.id.sam);
        String url = (String) ((Map<?, ?>) stored("Users/" + FirebaseAuth.getInstance().getUid())).get("imageURI");
        // Reads the uploaded file back through the stored URL and compares its length with the
        // length of PICTURE.
        assertTrue(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()).length == PICTURE.length);
        assertOpened(signup, Login2Activity.class);
    }

    @Test
    public void signUpRefusesBadInput() {
        SignupActivity signup = fillSignUp("Ravi", "98765", "ravi@example.com");
        click(signup, R.id.sam);
        assertEquals("Minimum 10 Characters", error(signup, R.id.number1));
        signup = fillSignUp("Ravi", "9876543210", "ravi.example.com");
        click(signup, R.id.sam);
        assertEquals("invalid email", error(signup, R.id.email1));
        // The name is empty and the number is short at the same time: the name error must still
        // appear, and no account may be created.
        signup = fillSignUp("", "98765", "ravi@example.com");
        click(signup, R.id.sam);
        assertEquals("Required", error(signup, R.id.name1));
        assertEquals(null, FirebaseAuth.getInstance().getUid());
        // An empty name on its own also blocks account creation.
        signup = fillSignUp("", "9876543210", "ravi@example.com");
        click(signup, R.id.sam);
        assertEquals("Required", error(signup, R.id.name1));
        assertEquals(null, FirebaseAuth.getInstance().getUid());

        // Reusing a stored email must show the duplicate-account toast and close the dialog again
        // after the failure.
        Support.user("Asha", "asha@example.com", "hhg");
        signup = fillSignUp("Ravi", "9876543210", "asha@example.com");
        click(signup, R.id.sam);
        assertEquals("An account with this email address exists already.", Support.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordResetChecksTheEmail() {
        Support.user("Asha", "asha@example.com", "hhg");
        PassforgeActivity reset = Support.start(PassforgeActivity.class);
        type(reset, R.id.email1, "asha@example.com");
        click(reset, R.id.reset);
        assertEquals("Check Your Email", Support.toast());
        // A known email leads back to the login screen.
        assertOpened(reset, Login2Activity.class);

        reset = Support.start(PassforgeActivity.class);
        type(reset, R.id.email1, "nobody@example.com");
        click(reset, R.id.reset);
        assertEquals("Wrong Email", error(reset, R.id.email1));
        // An unknown email marks the field as wrong and opens nothing.
        assertEquals(null, Support.next(reset));
    }

    @Test
    public void profileShowsUserAndOpensScreens() {
        Support.user("Asha", "asha@example.com", "hhg");
        ProfileActivity profile = Support.start(ProfileActivity.class);
        assertEquals("Asha", text(profile, R.id.name));
        // The two arrays pair by index, so view i must open screens[i]; ProfileActivity wires the
        // same five pairs.
        int[] views = {R.id.card, R.id.update, R.id.noti, R.id.payment, R.id.help};
        Class<?>[] screens = {AccountActivity.class, EditActivity.class, NotiActivity.class, marketActivity.class, HelpActivity.class};
        for (int i = 0; i < views.length; i++) {
            click(profile, views[i]);
            assertOpened(profile, screens[i]);
        }
    }

    @Test
    public void accountShowsCoinsCodeAndTeam() {
        // The screen is expected to show the user created second, so the team member is created
        // first and the owner last.
        String member = Support.user("Meena", "meena@example.com", "hhg");
        String uid = Support.user("Asha", "asha@example.com", "hhg");
        Payment money = new Payment();
        // The coin count shows as a bare number, while last and total show with a rupee prefix, as
        // the later assertions on 500, ₹ 200 and ₹ 700 expect.
        money.setCoin(500);
        money.setLast(200);
        money.setTotal(700);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(money);
        FirebaseFirestore.getInstance().collection("users").document(member).set(new Payment());
        Phonepay paid = new Phonepay();
        // A Payments document with pay set to true reveals the code, and accountHidesCodeUntilPaid
        // covers the unpaid case.
        paid.setPay(true);
        FirebaseFirestore.getInstance().collection("Payments").document(uid).set(paid);
        // Groups/<owner>/<member> makes the member the owner's single team row.
        FirebaseDatabase.getInstance().getReference().child("Groups").child(uid).child(member).setValue(new Groups(member, uid));

        AccountActivity account = Support.start(AccountActivity.class);
        assertEquals("Asha", text(account, R.id.name));
        assertEquals(uid, text(account, R.id.code));
        assertTrue(Support.shown(account, R.id.code));
        assertEquals("500", text(account, R.id.coin1));
        assertEquals("₹ 200", text(account, R.id.last));
        assertEquals("₹ 700", text(account, R.id.month));
        assertEquals(1, Support.rows(account, R.id.sam));
        View row = row(account, R.id.sam, 0);
        // Rows are numbered from 1, and the member's new Payment appears as 0 in the row's second
        // field.
        assertEquals("1", text(row, R.id.no));
        assertEquals("Meena", text(row, R.id.name1));
        assertEquals("0", text(row, R.id.email1));

        // A long press on the code must copy the owner's uid to the clipboard.
        account.findViewById(R.id.code).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getText().toString());
    }

    @Test
    public void accountHidesCodeUntilPaid() {
        Support.user("Asha", "asha@example.com", "hhg");
        AccountActivity account = Support.start(AccountActivity.class);
        // Without a Payments document, the code stays hidden and the team list is empty.
        assertFalse(Support.shown(account, R.id.code));
        assertEquals(0, Support.rows(account, R.id.sam));
    }

    @Test
    public void editUpdatesProfileWithNewPicture() {
        String uid = Support.user("Asha", "asha@example.com", "hhg");
        EditActivity edit = Support.start(EditActivity.class);
        assertEquals("Asha", text(edit, R.id.name));
        assertEquals("9876543210", text(edit, R.id.number));
        click(edit, R.id.image);
        // Picking a picture before the update makes the stored imageURI a file: URL instead of the
        // old value.
        Support.pick(edit, Support.picked("asha", PICTURE));
        type(edit, R.id.name, "Asha Rao");
        click(edit, R.id.update);
        Map<?, ?> user = (Map<?, ?>) stored("Users/" + uid);
        assertEquals("Asha Rao", user.get("name"));
        assertTrue(((String) user.get("imageURI")).startsWith("file:"));
        // Fields the edit screen does not show, such as email, must survive the update.
        assertEquals("asha@example.com", user.get("email"));
        assertEquals("Update ", Support.toast());
        // A new AccountActivity that reads the same record must already show the new name.
        assertEquals("Asha Rao", text(Support.start(AccountActivity.class), R.id.name));
    }

    @Test
    public void editKeepsStoredPicture() {
        String uid = Support.user("Asha", "asha@example.com", "stored-picture");
        EditActivity edit = Support.start(EditActivity.class);
        // Only the number changes, and with no picture picked the stored imageURI must stay as it
        // was.
        type(edit, R.id.number, "9000000001");
        click(edit, R.id.update);
        Map<?, ?> user = (Map<?, ?>) stored("Users/" + uid);
        assertEquals("9000000001", user.get("num"));
        assertEquals("stored-picture", user.get("imageURI"));
        assertEquals("Update ", Support.toast());
    }

    @Test
    public void editRefusesEmptyFields() {
        String uid = Support.user("Asha", "asha@example.com", "hhg");
        EditActivity edit = Support.start(EditActivity.class);
        // Clearing the name must be refused with a toast and must leave the stored name untouched.
        type(edit, R.id.name, "");
        click(edit, R.id.update);
        assertEquals("Enter Valid Data", Support.toast());
        assertEquals("Asha", ((Map<?, ?>) stored("Users/" + uid)).get("name"));
    }

    @Test
    public void notificationsListEntriesWithIcons() {
        String uid = Support.user("Asha", "asha@example.com", "hhg");
        // codes and icons pair by index, so the row for codes[i] must show icons[i].
        String[] codes = {"pay", "win", "ver", "ban", "grow"};
        int[] icons = {R.drawable.fam, R.drawable.premium, R.drawable.baseline_verified_24, R.drawable.baseline_block_24, R.drawable.baseline_trending_up_24};
        for (int i = 0; i < codes.length; i++) {
            Map<String, Object> noti = new HashMap<>();
            noti.put("message", "Message " + i);
            noti.put("time", 1700000000000L);
            noti.put("no", codes[i]);
            // The keys n0 to n4 sort in the same order as codes, and the loop below expects the
            // rows in that order.
            FirebaseDatabase.getInstance().getReference().child("Notification").child(uid).child("n" + i).setValue(noti);
        }
        NotiActivity list = Support.start(NotiActivity.class);
        assertEquals(5, Support.rows(list, R.id.sam));
        for (int i = 0; i < codes.length; i++) {
            View row = row(list, R.id.sam, i);
            assertEquals("Message " + i, text(row, R.id.name));
            assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(1700000000000L), text(row, R.id.time));
            ImageView image = row.findViewById(R.id.image);
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            // Only the row for pay shows the rs view.
            assertEquals(i == 0, row.findViewById(R.id.rs).getVisibility() == View.VISIBLE);
        }
        // Rebinding row 0's view to position 1 must hide rs again, so a recycled view does not
        // keep the pay marker.
        assertFalse(Support.rebound(list, R.id.sam, 0, 1).findViewById(R.id.rs).getVisibility() == View.VISIBLE);
        idle();
    }

    @Test
    public void teamRowsShowTheirOwnMember() {
        String member = Support.user("Meena", "meena@example.com", "hhg");
        String uid = Support.user("Asha", "asha@example.com", "hhg");
        DatabaseReference team = FirebaseDatabase.getInstance().getReference().child("Groups").child(uid);
        team.child(member).setValue(new Groups(member, uid));
        // No user record is created for zzzz, so its row has no name to load.
        team.child("zzzz").setValue(new Groups("zzzz", uid));
        AccountActivity account = Support.start(AccountActivity.class);
        // The view that showed the member is rebound to zzzz, and a later rename of the member
        // must not reach it, so its name stays empty.
        View row = Support.rebound(account, R.id.sam, 0, 1);
        FirebaseDatabase.getInstance().getReference().child("Users").child(member).child("name").setValue("Meena Rao");
        idle();
        assertEquals("", text(row, R.id.name1));
    }

    @Test
    public void screensLeaveNoListenerWhenClosed() throws Exception {
        Support.user("Asha", "asha@example.com", "hhg");
        // Each screen must leave no database listener active once it is closed.
        assertEquals(0, Support.leftListening(HomeActivity.class));
        assertEquals(0, Support.leftListening(AccountActivity.class));
        assertEquals(0, Support.leftListening(NotiActivity.class));
    }
}
