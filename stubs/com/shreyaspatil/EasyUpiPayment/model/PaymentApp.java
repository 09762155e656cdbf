// Stand-in for the EasyUpiPayment library (com.shreyaspatil.EasyUpiPayment), which is not served
// here. It has only the members this app calls.
package com.shreyaspatil.EasyUpiPayment.model;

/** The UPI app a payment should open first. */
public enum PaymentApp {
    PAYTM
}
