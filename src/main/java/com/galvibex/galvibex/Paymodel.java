package com.galvibex.galvibex;

/**
 * An entry of the payment history under Paymentlist/<uid>. pay is "no" for a failed payment.
 */
public class Paymodel {
    String name, price, pay;
    long time;

    public Paymodel() {
    }
}
