// Stand-in for the EasyUpiPayment library (com.shreyaspatil.EasyUpiPayment), which is not served
// here. It has only the members this app calls.
package com.shreyaspatil.EasyUpiPayment.model;

/** The answer to one payment: its id and how it ended. */
public class TransactionDetails {
    private final String transactionId;
    private final Status status;

    public TransactionDetails(String transactionId, Status status) {
        this.transactionId = transactionId;
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Status getStatus() {
        return status;
    }
}
