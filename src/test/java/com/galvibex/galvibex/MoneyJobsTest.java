/*
 * Covers the money screens: wallet, payment history, payout details, paying for a course and
 * referral codes. Each test starts from reset services and one signed-in user from setUp. It seeds
 * Firestore documents or database lists, then drives a screen and reads back what it stored with
 * Support.stored or Support.document. The pay and referral tests also change documents after the
 * screen is open, to check its live listeners. They create a second account, which leaves that
 * account signed in, so they sign the original user back in with Support.signIn.
 */
package com.galvibex.galvibex;

import static com.galvibex.galvibex.Support.assertOpened;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Jobs 14 to 19: wallet, payment history, payout method and details, paying for a course, referral code. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Uid of the user registered in setUp; every payout and payment path is keyed by it.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        Support.reset();
        uid = Support.user("Asha", "asha@example.com", "hhg");
    }

    /**
     * One history entry in the map shape the Business and Paymentlist lists read; the fixed time
     * keeps rows independent of the clock.
     */
    private static Map<String, Object> entry(String name, String price, String pay) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("name", name);
        entry.put("price", price);
        entry.put("pay", pay);
        entry.put("time", 1700000000000L);
        return entry;
    }

    @Test
    public void walletShowsCoinsAndBusiness() {
        // 60 coins in the users document show as ₹ 60, as the plain count 60 and as progress 60 on
        // the line bar.
        Payment payment = new Payment();
        payment.setCoin(60);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(payment);
        FirebaseDatabase.getInstance().getReference().child("Business").child(uid).push().setValue(entry("Data entry", "₹ 300", null));
        marketActivity wallet = Support.start(marketActivity.class);
        assertEquals("₹ 60", text(wallet, R.id.name1));
        assertEquals("60", text(wallet, R.id.coin1));
        assertEquals(60, ((ProgressBar) wallet.findViewById(R.id.line)).getProgress());
        assertEquals(1, rows(wallet, R.id.sam));
        assertEquals("Data entry", text(row(wallet, R.id.sam, 0), R.id.name));
        // Parallel arrays: clicking views[i] must open screens[i], so both arrays need the same
        // length and order.
        int[] views = {R.id.gift, R.id.payment, R.id.vir, R.id.bank};
        Class<?>[] screens = {GiftsActivity.class, PaymentActivity.class, VerActivity.class, BanksActivity.class};
        for (int i = 0; i < views.length; i++) {
            click(wallet, views[i]);
            assertOpened(wallet, screens[i]);
        }
    }

    @Test
    public void paymentHistoryShowsStatus() {
        // Keys a and b fix the order, since the database sorts children by key, putting Excel at
        // row 0.
        DatabaseReference list = FirebaseDatabase.getInstance().getReference().child("Paymentlist").child(uid);
        list.child("a").setValue(entry("Excel", "1500", "yes"));
        list.child("b").setValue(entry("Tally", "900", "no"));
        PaymentActivity history = Support.start(PaymentActivity.class);
        assertEquals(2, rows(history, R.id.sam));
        View paid = row(history, R.id.sam, 0);
        assertEquals("Excel", text(paid, R.id.name));
        assertEquals("1500", text(paid, R.id.price));
        // pay yes shows Success in green; pay no shows Failed in red.
        assertEquals("Success", text(paid, R.id.ban));
        assertEquals(Color.GREEN, ((TextView) paid.findViewById(R.id.ban)).getCurrentTextColor());
        View failed = row(history, R.id.sam, 1);
        assertEquals("Failed", text(failed, R.id.ban));
        assertEquals(Color.RED, ((TextView) failed.findViewById(R.id.ban)).getCurrentTextColor());
    }

    @Test
    public void payoutByBankIsShownMasked() {
        BanksActivity banks = Support.start(BanksActivity.class);
        // Choosing bank shows the bankac form; saving stores the account and fills the unused upi
        // field with --.
        click(banks, R.id.bank);
        assertTrue(shown(banks, R.id.bankac));
        type(banks, R.id.name, "Asha Rao");
        type(banks, R.id.bankname, "State Bank");
        type(banks, R.id.no, "123456789012");
        type(banks, R.id.ifsc, "SBIN0001");
        click(banks, R.id.save);
        Map<?, ?> details = (Map<?, ?>) stored("BankDetails/" + uid);
        assertEquals("State Bank", details.get("bankname"));
        assertEquals("123456789012", details.get("ac"));
        assertEquals("--", details.get("upi"));
        assertTrue(shown(banks, R.id.hero));

        VerActivity ver = Support.start(VerActivity.class);
        // The verification screen masks the account number down to its last four digits:
        // 123456789012 becomes eight stars followed by 9012.
        assertEquals("********9012", text(ver, R.id.bank));
        assertEquals("Asha Rao", text(ver, R.id.name));
        assertEquals("SBIN0001", text(ver, R.id.ifsc));
    }

    @Test
    public void payoutByWalletShowsUpiAlone() {
        BanksActivity banks = Support.start(BanksActivity.class);
        // Choosing the wallet option hides the payment section and names the option; the saved
        // record has -- for ac, and ver then shows the UPI id in name and hides bank and ifsc.
        click(banks, R.id.paytm);
        assertFalse(shown(banks, R.id.payment));
        assertEquals("Paytm", text(banks, R.id.upiname));
        type(banks, R.id.gpay, "asha@upi");
        click(banks, R.id.submit);
        Map<?, ?> details = (Map<?, ?>) stored("BankDetails/" + uid);
        assertEquals("asha@upi", details.get("upi"));
        assertEquals("--", details.get("ac"));

        VerActivity ver = Support.start(VerActivity.class);
        assertEquals("asha@upi", text(ver, R.id.name));
        assertFalse(shown(ver, R.id.bank));
        assertFalse(shown(ver, R.id.ifsc));
    }

    @Test
    public void payoutByQrUploadsTheCode() {
        BanksActivity banks = Support.start(BanksActivity.class);
        click(banks, R.id.qrcode);
        assertTrue(shown(banks, R.id.scan));
        click(banks, R.id.image);
        // The picked QR image is uploaded, and its location, a file: URI here, is stored as scan,
        // with -- in upi.
        Support.pick(banks, Support.picked("qr", AccountJobsTest.PICTURE));
        click(banks, R.id.submitscan);
        Map<?, ?> details = (Map<?, ?>) stored("BankDetails/" + uid);
        assertTrue(((String) details.get("scan")).startsWith("file:"));
        assertEquals("--", details.get("upi"));
        assertTrue(shown(banks, R.id.hero));
    }

    @Test
    public void payoutByQrReportsFailedUpload() {
        // A content URI whose stream throws on the first read makes the upload fail: the exception
        // message reaches the toast, the scan form stays open and nothing is stored.
        Uri qr = Uri.parse("content://media/external/images/media/broken-qr");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(qr,
                () -> new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("Network error");
                    }
                });
        BanksActivity banks = Support.start(BanksActivity.class);
        click(banks, R.id.qrcode);
        click(banks, R.id.image);
        Support.pick(banks, new Intent().setData(qr));
        click(banks, R.id.submitscan);
        assertEquals("Network error", Support.toast());
        assertTrue(shown(banks, R.id.scan));
        assertNull(stored("BankDetails/" + uid));
    }

    @Test
    public void moneyScreensLeaveNoListenerWhenClosed() throws Exception {
        // Each screen must remove every database and Firestore listener once destroyed.
        assertEquals(0, Support.leftListening(PaymentActivity.class));
        assertEquals(0, Support.leftListening(marketActivity.class));
    }

    /**
     * The pay screen reads the course name from the name extra, which ends up stored as work.
     */
    private PayActivity pay() {
        return Support.start(new Intent().putExtra("name", "Kit"), PayActivity.class);
    }

    @Test
    public void payStoresScreenshotAndSwitchesSections() {
        PayActivity pay = pay();
        click(pay, R.id.payment);
        // The screenshot is picked before the form is filled; submitting writes Payments/uid in
        // Firestore with ver true, copies the image to RcPay/uid, hides the form and shows hero.
        Support.pick(pay, Support.picked("shot", AccountJobsTest.PICTURE));
        type(pay, R.id.name, "Asha");
        type(pay, R.id.number, "9876543210");
        type(pay, R.id.city, "Pune");
        type(pay, R.id.state, "MH");
        click(pay, R.id.submit);
        Phonepay record = Support.document("Payments/" + uid, Phonepay.class);
        assertTrue(record.isVer());
        assertEquals("Kit", record.getWork());
        assertTrue(record.getImage().startsWith("file:"));
        assertEquals("Successfully", Support.toast());
        Map<?, ?> received = (Map<?, ?>) stored("RcPay/" + uid);
        assertEquals(record.getImage(), received.get("image"));
        assertFalse(shown(pay, R.id.form));
        assertTrue(shown(pay, R.id.hero));

        // The screen watches its Payments document: handred set to true swaps hero for done, and
        // off set to true shows ok, each visible after an idle.
        FirebaseFirestore.getInstance().collection("Payments").document(uid).update("handred", true);
        Support.idle();
        assertTrue(shown(pay, R.id.done));
        assertFalse(shown(pay, R.id.hero));
        click(pay, R.id.Continue);
        assertOpened(pay, ReferActivity.class);

        FirebaseFirestore.getInstance().collection("Payments").document(uid).update("off", true);
        Support.idle();
        assertTrue(shown(pay, R.id.ok));
    }

    @Test
    public void payRefusesMissingField() {
        PayActivity pay = pay();
        type(pay, R.id.name, "Asha");
        type(pay, R.id.number, "9876543210");
        type(pay, R.id.city, "Pune");
        // With state empty, submit is refused with Required; the second try fills all four fields
        // but has no picked screenshot and is still refused, leaving no Payments document.
        click(pay, R.id.submit);
        assertEquals("Required", Support.toast());
        assertNull(Support.document("Payments/" + uid, Phonepay.class));
        type(pay, R.id.state, "MH");
        click(pay, R.id.submit);
        assertEquals("Required", Support.toast());
        assertNull(Support.document("Payments/" + uid, Phonepay.class));
    }

    private ReferActivity refer(String code) {
        ReferActivity refer = Support.start(ReferActivity.class);
        type(refer, R.id.code, code);
        click(refer, R.id.submit);
        return refer;
    }

    @Test
    public void referralCreditsTheReferrer() {
        // Creating the referrer signs it in, so the setUp user is signed back in before entering
        // the code.
        String referrer = Support.user("Meena", "meena@example.com", "hhg");
        FirebaseFirestore.getInstance().collection("users").document(referrer).set(new Payment());
        Support.signIn("asha@example.com");
        // Both wallets and the Payments document exist, so the referral takes the join path: group
        // and chat records, off set to true, and the referrer credited from zero to 500 coin, 500
        // total and 150 point.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(new Payment());
        FirebaseFirestore.getInstance().collection("Payments").document(uid).set(new Phonepay());
        ReferActivity refer = refer(referrer);
        assertEquals("Successfully Join", Support.toast());
        assertOpened(refer, HomeActivity.class);
        assertEquals(uid, ((Map<?, ?>) stored("Groups/" + referrer + "/" + uid)).get("groupname"));
        assertEquals(referrer, ((Map<?, ?>) stored("Teamschat/" + uid)).get("rcuid"));
        assertTrue(Support.document("Payments/" + uid, Phonepay.class).getOff());
        Payment credited = Support.document("users/" + referrer, Payment.class);
        assertEquals(500, credited.getCoin());
        assertEquals(500, credited.getTotal());
        assertEquals(150, credited.getPoint());
        // A later change under Users must not credit the referrer again, so the coin count stays
        // at 500.
        FirebaseDatabase.getInstance().getReference().child("Users").child("u9")
                .setValue(new User("Kiran", "555000009", "9", null, "kiran@example.com", "hhg", "u9", "", ""));
        Support.idle();
        assertEquals(500, Support.document("users/" + referrer, Payment.class).getCoin());

        // As the referrer, the wallet and account screens show the 500 and list the referred user.
        Support.signIn("meena@example.com");
        assertEquals("₹ 500", text(Support.start(marketActivity.class), R.id.name1));
        AccountActivity account = Support.start(AccountActivity.class);
        assertEquals("500", text(account, R.id.coin1));
        assertEquals("Asha", text(row(account, R.id.sam, 0), R.id.name1));
    }

    @Test
    public void referralCreatesMissingWallet() {
        // Without a users document for the signed-in user, the referral creates one with ecode set
        // to the referrer, shows Successfully Add and makes no group.
        String referrer = Support.user("Meena", "meena@example.com", "hhg");
        Support.signIn("asha@example.com");
        refer(referrer);
        assertEquals("Successfully Add", Support.toast());
        assertEquals(referrer, Support.document("users/" + uid, Payment.class).getEcode());
        assertNull(stored("Groups"));
    }

    @Test
    public void referralRefusesBadCodes() {
        // Four characters raise a field error; the user's own uid gives Not Available; an unknown
        // code, with or without dots, gives Enter Valid Code.
        assertEquals("Minimum 5 Characters", error(refer("abcd"), R.id.code));
        refer(uid);
        assertEquals("Not Available", Support.toast());
        refer("nobody-at-all");
        assertEquals("Enter Valid Code", Support.toast());
        refer("nobody.at.all");
        assertEquals("Enter Valid Code", Support.toast());
    }
}
