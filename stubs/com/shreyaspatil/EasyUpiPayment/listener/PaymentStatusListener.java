// Stand-in for the EasyUpiPayment library (com.shreyaspatil.EasyUpiPayment), which is not served
// here. It has only the members this app calls.
package com.shreyaspatil.EasyUpiPayment.listener;

import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails;

/** What a payment tells its caller when it ends. */
public interface PaymentStatusListener {
    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionSuccess();

    void onTransactionSubmitted();

    void onTransactionFailed();

    void onTransactionCancelled();

    void onAppNotFound();
}
