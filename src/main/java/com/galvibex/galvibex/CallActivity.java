/*
 * Shows a typewriter-style text animation and lets the user send one of two HTML emails to the
 * address passed in the launching Intent. onCreate fills the shared fields dp, user, uid and mail
 * from Intent extras. Each of the two buttons copies the price field into paisa, starts a
 * background thread through sendLoginEmail or sendPaymentEmail, and shows the progress bar. Each
 * sender opens an authenticated SMTP session, formats today's date, puts the escaped fields into
 * markup and sends it. It then hides the progress bar and shows a toast on the main thread,
 * whether sending succeeded or failed.
 */
package com.galvibex.galvibex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class CallActivity extends AppCompatActivity {
    /**
     * mail, user, dp and uid come from the launching Intent and are read later by the mail
     * threads. paisa is written by each button tap on the UI thread, and the worker that tap
     * starts reads it when it builds the markup.
     */
    String ui,user,job,mail,dp,logo,uid,paisa,pic;
    TextView animatedTextView,email,em,send;
    ProgressBar pro;
    EditText price;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
       animatedTextView = findViewById(R.id.animatedTextView);
       email = findViewById(R.id.email);
       em = findViewById(R.id.em);
       pro = findViewById(R.id.pro);
       send = findViewById(R.id.send);
       pic ="https://firebasestorage.googleapis.com/v0/b/brightwork-app.example/o/IMG_20241101_041046.jpg?alt=media&token=YOUR_STORAGE_TOKEN";
        price = findViewById(R.id.price);
       dp = getIntent().getStringExtra("dp");
        mail = getIntent().getStringExtra("email");
        user = getIntent().getStringExtra("user");
        uid = getIntent().getStringExtra("uid");
        // job is placed into the welcome email without escapeHtml, so it must stay plain text with
        // no markup characters.
        job ="Data Entry";
        ui = "Alex Morgan";
        logo = "https://firebasestorage.googleapis.com/v0/b/brightwork-app.example/o/sam.png?alt=media&token=YOUR_STORAGE_TOKEN";
       String textToAnimate = "iygsidf siyfhsdifhgidsgf dfgidfgifdgids dfgsdgifais dsgigfaisgigidf fgisgisfd hdgfgdif fdidgdffi";
       // The counter lives in a one-element array because the anonymous Runnable can only capture
       // effectively final locals, yet it must advance the count between runs.
       final int[] index = {0};
       // The Handler is bound to the main looper, so every tick runs on the UI thread where
       // setText is allowed.
       final Handler handler = new Handler(Looper.getMainLooper());
        long delay = 200;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs length + 1 times and shows prefixes from empty to the whole
                // string. For example, a 3-character text shows 0, 1, 2 and 3 characters at about
                // 0, 200, 400 and 600 ms, then stops reposting.
                if (index[0] <= textToAnimate.length()) {
                    animatedTextView.setText(textToAnimate.substring(0, index[0]));
                    index[0]++;
                    handler.postDelayed(this, delay);
                }
            }
        });
       // The send button produces the payment email, with paisa shown as the amount.
       send.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The price text is read here on the UI thread just before the worker thread
               // starts, and that thread reads paisa while assembling the HTML.
               paisa = price.getText().toString();
               sendPaymentEmail(mail);
               // The bar becomes visible here, and whichever runOnUiThread block the worker
               // reaches hides it again.
               pro.setVisibility(View.VISIBLE);
           }
       });
        em.setText(mail);
        // The email button produces the welcome email, and the same price text fills its referral
        // line.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paisa = price.getText().toString();
                sendLoginEmail(mail);

                pro.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds and sends the welcome email on a new thread, because Android rejects network access
     * on the main thread.
     */
    private void sendLoginEmail(String userEmail) {
        new Thread(() -> {
            final String username = "contact@brightwork.example";


            try {
                // Email configuration
                final String password = "YOUR_SMTP_PASSWORD";
                Properties props = new Properties();
                // The session uses authenticated SMTP on port 587, with STARTTLS upgrading the
                // plain connection before the credentials are sent.
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");
                props.put("mail.smtp.host", "smtpout.secureserver.net");
                props.put("mail.smtp.port", "587");

                // Get session
                Session session = Session.getInstance(props, new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        // The Session calls this Authenticator whenever the server asks for login,
                        // and it returns the fixed sender account.
                        return new PasswordAuthentication(username, password);
                    }
                });
                Date date = new Date();
                // The pattern gives a zero-padded day and month plus a four-digit year in the
                // device locale. The result holds no markup characters, so it is inserted without
                // escaping.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String time = simpleDateFormat.format(date.getTime());
                // Email content
                String subject = "Congratulations on Joining Our Team!";

                // HTML body content for Congratulations email
                String htmlContent = "<!DOCTYPE html>" +
                        "<html lang='en'>" +
                        "<body style=' color: #333;'>" +
                        "<div style='max-width:600px; margin:auto; background-color: #011135 ; padding:20px; border-radius:10px;border: 5px solid #011135;'>" +
                        "<div style='text-align:center; padding:20px;'>" +
                        "<img src='" + escapeHtml(dp) + "' style='width:80px; height:80px; border-radius:50%; border:4px solid #FFC107;'>" +
                        "<h1 style='font-size:28px; color:#FFC107;'>Welcome to the Team, " + escapeHtml(user) + "!</h1>" +
                        "<div style='font-size:14px; color:white;'>UID: " + escapeHtml(uid) + "</div>" +
                        "</div>" +
                        "<div style='padding:20px; background-color:rgba(255,255,255,0.9); border-radius:10px;'>" +
                        "<p>Congratulations on joining us as a <strong>" + job + "</strong>!</p>" +
                        "<p>Your journey with us begins now, and we\u2019re thrilled to have you on board.</p>" +
                        "<p>A special thanks to <strong>" + escapeHtml(paisa) + "</strong> for referring you to our team.</p>" +
                        "<p>Joining Date: " + time + "</p>" +
                        "<p>" +
                        "<a href='https://www.brightwork.example/termandcondition' style='color:#FFC107;'>Terms of Service</a> | " +
                        "<a href='https://www.brightwork.example/privatepolicy' style='color:#FFC107;'>Privacy Policy</a>"  +
                        "</p>" +
                        "</div>" +
                        "</div>" +
                        "</body>" +
                        "</html>";


                // Create email message
                MimeMessage message = new MimeMessage(session);
                // The two-argument InternetAddress adds a display name and can throw an encoding
                // exception. The catch below handles that like any other send failure.
                message.setFrom(new InternetAddress(username,"Brightwork"));
                // parse accepts a comma-separated list, so mail may name several recipients. A
                // malformed address throws and ends in the failure toast.
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(userEmail));
                message.setSubject(subject);
                // This content type makes clients render the string as HTML, and utf-8 keeps
                // non-ASCII characters such as the curly apostrophe intact.
                message.setContent(htmlContent, "text/html; charset=utf-8");

                // Send email
                Transport.send(message);

                // UI update after successful email sending
                runOnUiThread(() -> {
                    pro.setVisibility(View.GONE);
                    Toast.makeText(this, "Email sent successfully", Toast.LENGTH_SHORT).show();
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    pro.setVisibility(View.GONE);
                    Toast.makeText(this, "Failed to send email", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
    /**
     * String.valueOf turns a null field into the text "null" before htmlEncode replaces <, >, &,
     * and quotes. For example, "Tom & Jo" becomes "Tom &amp; Jo", so Intent values stay text
     * inside tags and quoted attributes.
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
    /**
     * Follows the same session, send and UI-callback steps as sendLoginEmail. Only the subject and
     * the markup differ.
     */
    private void sendPaymentEmail(String userEmail) {
        new Thread(() -> {
            final String username = "contact@brightwork.example";


            try {
                // Email configuration
                final String password = "YOUR_SMTP_PASSWORD";
                Properties props = new Properties();
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");
                props.put("mail.smtp.host", "smtpout.secureserver.net");
                props.put("mail.smtp.port", "587");

                // Get session
                Session session = Session.getInstance(props, new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password);
                    }
                });
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String time = simpleDateFormat.format(date.getTime());
                // Email content
                String subject = "Payment Confirmation";
                // Styling sits in a head style block here, unlike the inline styles of the welcome
                // email. dp, user and paisa are escaped, while time is inserted as it is.
                String htmlContent = "<!DOCTYPE html>" +
                        "<html lang='en'>" +
                        "<head>" +
                        "<meta charset='UTF-8'>" +
                        "<meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
                        "<title>Payment Confirmation</title>" +
                        "<style>" +
                        "body { font-family: Arial, sans-serif; background-color: #f8f8f8; color: white; }" +
                        ".container { border: 5px solid #011135; max-width: 600px; margin: 20px; background-color: #ffffff; border-radius: 8px; box-shadow: 0 4px 10px rgba(0, 0, 0, 0.2); overflow: hidden; }" +
                        ".header { background-color: #011135; padding: 20px; text-align: center; color: white; font-size: 24px; }" +
                        ".profile-photo { width: 100px; height: 100px; border-radius: 50%; margin: 20px auto; display: block; box-shadow: 0 4px 10px rgba(0, 0, 0, 0.2); }" +
                        ".content { padding: 20px; text-align: left; background-color: #011134; }" +
                        ".content h2 { color: #ffffff; font-size: 22px; margin: 0 0 15px; }" +
                        ".footer { padding: 15px; text-align: center; font-size: 12px; color: #ffffff; background-color: #011135; }" +
                        ".h { border-radius: 10px; color: white; background-color: #011135; ; }" +
                        ".hh{color:#FFC107 ;}" +
                        "</style>" +
                        "</head>" +
                        "<body>" +
                        "<div class='container'>" +
                        "<div class='header'>Payment Confirmation</div>" +
                        "<img src='" + escapeHtml(dp) + "' alt='Profile Photo' class='profile-photo'>" +
                        "<div class='content'>" +
                        "<h2>Hello " + escapeHtml(user) + " !</h2>" +
                        "<p class='h'>Your payment has been successfully processed. Thank you for using Brightwork. Below are the details of your transaction:</p>" +
                        "<p class='h'><strong>Payment Mode:</strong> UPI</p>" +
                        "<p class='h'><strong>Amount : \u20b9 </strong> " + escapeHtml(paisa) + "</p>" +
                        "<p class='h'><strong>Date : </strong>" + time +"</p>" +
                        "<p class='h'>If you have any questions, feel free to contact our support team.</p>" +
                        "<p class='h'>Thank you for trusting Brightwork!</p>" +
                                       "</div>" +
                                        "<div class='footer'>" +
                                        "<p ><a href='https://www.brightwork.example/privatepolicy' style='color:#FFC107 ;'>Privacy Policy</a></p>" +
                                        "<p>Brightwork \u00a9 2024. All Rights Reserved.</p>" +
                                        "</div>" +
                                        "</div>" +
                                        "</body>" +
                                        "</html>";

                // Create email message
                MimeMessage message = new MimeMessage(session);
                message.setFrom(new InternetAddress(username,"Brightwork"));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(userEmail));
                message.setSubject(subject);
                message.setContent(htmlContent, "text/html; charset=utf-8");

                // Send email
                Transport.send(message);

                // UI update after successful email sending
                runOnUiThread(() -> {
                    pro.setVisibility(View.GONE);
                    Toast.makeText(this, "Email sent successfully", Toast.LENGTH_SHORT).show();
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    pro.setVisibility(View.GONE);
                    Toast.makeText(this, "Failed to send email", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
}
