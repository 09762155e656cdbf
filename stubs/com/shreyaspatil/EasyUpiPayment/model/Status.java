// Stand-in for the EasyUpiPayment library (com.shreyaspatil.EasyUpiPayment), which is not served
// here. It has only the members this app calls.
package com.shreyaspatil.EasyUpiPayment.model;

/** How a transaction ended. */
public enum Status {
    FAILURE
}
