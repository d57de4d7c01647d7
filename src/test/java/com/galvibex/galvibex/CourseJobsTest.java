/*
 * Drives the course screens under Robolectric against the in-process Firebase services. Each test
 * starts from reset services and one signed-in user created in setUp. Data comes either from
 * typing into the add-course screen through addCourse, or from writing to the database and
 * Firestore directly. Support.start idles the main looper, so listeners have delivered before
 * assertions read views, list rows and stored paths. Order matters: data written before a screen
 * starts shows at setup, while writes made after it need Support.idle before they can be checked.
 */
package com.galvibex.galvibex;

import static com.galvibex.galvibex.Support.assertOpened;
import static com.galvibex.galvibex.Support.click;
import static com.galvibex.galvibex.Support.row;
import static com.galvibex.galvibex.Support.rows;
import static com.galvibex.galvibex.Support.stored;
import static com.galvibex.galvibex.Support.text;
import static com.galvibex.galvibex.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Jobs 6, 7, 8 and 9: home, course details, adding a course, searching users. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * Uid of the user registered in setUp; tests build paths such as users/uid and
     * Comments/Kit/uid from it.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        Support.reset();
        uid = Support.user("Asha", "asha@example.com", "hhg");
    }

    /**
     * Goes through the add-course form instead of writing storage, so the record carries the
     * fields the screen adds itself (price, id, Videos) that later tests read back; list becomes
     * the top-level database key, as Course/Excel shows below.
     */
    private static void addCourse(String list, String name) {
        GiftsActivity gifts = Support.start(GiftsActivity.class);
        type(gifts, R.id.id, list);
        type(gifts, R.id.name, name);
        click(gifts, R.id.ok);
    }

    @Test
    public void addCourseStoresCourseAndVideo() {
        GiftsActivity gifts = Support.start(GiftsActivity.class);
        type(gifts, R.id.id, "Course");
        type(gifts, R.id.name, "Excel");
        click(gifts, R.id.ok);
        Map<?, ?> course = (Map<?, ?>) stored("Course/Excel");
        assertEquals("Excel", course.get("name"));
        assertEquals("1500", course.get("price"));
        assertEquals("Course", course.get("uid"));
        assertEquals("1", course.get("id"));
        Map<?, ?> videos = (Map<?, ?>) course.get("Videos");
        assertEquals(1, videos.size());
        assertEquals("90", ((Map<?, ?>) videos.values().iterator().next()).get("line"));
        assertEquals("done", Support.toast());
        // After a successful save the toast reads done and the name field is emptied, ready for
        // the next entry.
        assertEquals("", text(gifts, R.id.name));

        // A second save, with a name holding a dot, is refused with the Enter Valid Data toast,
        // and the Course node still has exactly one child.
        type(gifts, R.id.name, "Excel 2.0");
        click(gifts, R.id.ok);
        assertEquals("Enter Valid Data", Support.toast());
        assertEquals(1, ((Map<?, ?>) stored("Course")).size());
    }

    @Test
    public void homeListsCoursesAndSetsUp() {
        // Two courses go under Course and one under Shop, so the two home lists can be told apart:
        // sam shows the Course entries and rc the Shop one.
        addCourse("Course", "Excel");
        addCourse("Course", "Tally");
        addCourse("Shop", "Kit");
        HomeActivity home = Support.start(HomeActivity.class);
        // Opening home sets the sam flag in the User preferences, which the splash in StartTest
        // reads to route straight to home.
        assertTrue(home.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("sam", false));
        // The latest dialog is closed because setUp already stored this user's Users record; the
        // next test covers the missing-record case.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, rows(home, R.id.sam));
        // Rows follow the order of addition: Tally, added second, sits at position 1.
        assertEquals("Tally", text(row(home, R.id.sam, 1), R.id.name));
        assertEquals(1, rows(home, R.id.rc));
        assertEquals("₹ 1500", text(row(home, R.id.rc, 0), R.id.price));
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.carousel)).getChildCount());
        // No users document existed, so home creates one holding level 15000 and point 100.
        Payment payment = Support.document("users/" + uid, Payment.class);
        assertEquals(15000, payment.getLevel());
        assertEquals(100, payment.getPoint());
        click(home, R.id.search);
        assertOpened(home, SearchActivity.class);
        click(home, R.id.more);
        assertOpened(home, ProfileActivity.class);
    }

    @Test
    public void homeKeepsExistingPaymentAndWaitsForUser() {
        // A users document with 42 coins exists before home starts, and it must survive unchanged
        // instead of being replaced by the starting values of the previous test.
        Payment payment = new Payment();
        payment.setCoin(42);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(payment);
        // With the Users record removed, home keeps its waiting dialog open.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).setValue(null);
        HomeActivity home = Support.start(HomeActivity.class);
        assertEquals(42, Support.document("users/" + uid, Payment.class).getCoin());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Writing the record back and idling lets home's listener see it and close the dialog.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid)
                .setValue(new User("Asha", "123456789", "9876543210", "secret1", "asha@example.com", "hhg", uid, "love you", "121"));
        Support.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(home);
    }

    @Test
    public void courseDetailsShowAndTakeComments() {
        // Only one Shop course exists, so rc has a single row to click.
        addCourse("Shop", "Kit");
        HomeActivity home = Support.start(HomeActivity.class);
        row(home, R.id.rc, 0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Shop", intent.getStringExtra("uid"));
        // A row click starts the details screen with the list name as uid and a fixed url extra.
        assertEquals("https://www.nexora.example/", intent.getStringExtra("url"));

        // The intent captured from home is reused, so details gets the same extras; one second of
        // looper time lets its delayed posts run before reading.
        DetailsActivity details = Support.start(intent, DetailsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Kit", text(details, R.id.name));
        assertEquals("₹ 1500", text(details, R.id.price));
        assertEquals("100", text(details, R.id.log));
        assertEquals("made in india company", text(details, R.id.details));
        assertEquals("Indain Hona Chahiye", text(details, R.id.v3));
        assertEquals(1, rows(details, R.id.rc2));
        assertEquals("90", text(row(details, R.id.rc2, 0), R.id.line));

        // eng toggles between two text sections and swaps its own label: the first click shows
        // english, hides details and reads Hindi; the second restores details and English.
        click(details, R.id.eng);
        assertTrue(Support.shown(details, R.id.english));
        assertFalse(Support.shown(details, R.id.details));
        assertEquals("Hindi", text(details, R.id.eng));
        click(details, R.id.eng);
        assertTrue(Support.shown(details, R.id.details));
        assertEquals("English", text(details, R.id.eng));

        // A submitted comment is stored under Comments/course/uid with star 5 and listed as one
        // row, named from the user's Users record.
        type(details, R.id.come, "Very useful");
        click(details, R.id.submit);
        Map<?, ?> comment = (Map<?, ?>) stored("Comments/Kit/" + uid);
        assertEquals("5", comment.get("star"));
        assertEquals(1, rows(details, R.id.rc));
        View row = row(details, R.id.rc, 0);
        assertEquals("Very useful", text(row, R.id.message));
        assertEquals("Asha", text(row, R.id.name));

        // A long press on code copies the signed-in uid to the clipboard.
        details.findViewById(R.id.code).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getText().toString());
        click(details, R.id.join);
        assertEquals("Kit", shadowOf(details).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void searchListsUsersByIdPrefix() {
        // The match is on the number field: for query 1234, u1 (123450001) and the setUp user
        // (123456789) match, while u2 (123990002) and u3 (555000003) do not, giving two rows.
        for (String[] user : new String[][] {{"u1", "Ravi", "123450001"}, {"u2", "Meena", "123990002"}, {"u3", "Kiran", "555000003"}}) {
            FirebaseDatabase.getInstance().getReference().child("Users").child(user[0])
                    .setValue(new User(user[1], user[2], "9", "p", user[0] + "@example.com", "hhg", user[0], "", ""));
        }
        SearchActivity search = Support.start(SearchActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("1234", true);
        Support.idle();
        assertEquals(2, rows(search, R.id.rc));
        assertEquals("Asha", text(row(search, R.id.rc, 1), R.id.name));
        View row = row(search, R.id.rc, 0);
        assertEquals("Ravi", text(row, R.id.name));
        assertEquals("123450001", text(row, R.id.user));
        // A holder bound to row 0 and then to row 1 must keep showing row 1 when u1's name changes
        // later, so stale listeners must not write into reused rows.
        View reused = Support.rebound(search, R.id.rc, 0, 1);
        FirebaseDatabase.getInstance().getReference().child("Users").child("u1").child("name").setValue("Ravi Kumar");
        Support.idle();
        assertEquals("Asha", text(reused, R.id.name));
        // Deleting u1 removes it from the shown list live, leaving one row.
        FirebaseDatabase.getInstance().getReference().child("Users").child("u1").setValue(null);
        Support.idle();
        assertEquals(1, rows(search, R.id.rc));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("777", true);
        Support.idle();
        assertEquals(0, rows(search, R.id.rc));
    }
}
