// Stand-in for the EasyUpiPayment library (com.shreyaspatil.EasyUpiPayment), which is not served
// here. It has only the members this app calls. It never takes money.
package com.shreyaspatil.EasyUpiPayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.shreyaspatil.EasyUpiPayment.listener.PaymentStatusListener;
import com.shreyaspatil.EasyUpiPayment.model.PaymentApp;
import com.shreyaspatil.EasyUpiPayment.model.Status;
import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails;

/**
 * A UPI payment request that opens no payment app and moves no money. startPayment() answers
 * unpaid: after it returns, the listener hears onTransactionCompleted with a FAILURE status and
 * then onTransactionFailed.
 */
public class EasyUpiPayment {

    private final String transactionId;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        transactionId = builder.transactionId;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /** No payment app is opened here, so the choice changes nothing. */
    public void setDefaultPaymentApp(PaymentApp paymentApp) {
    }

    /** Posts the answer on the main looper, so a listener set right after this call hears it. */
    public void startPayment() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PaymentStatusListener l = listener;
                if (l == null) return;
                l.onTransactionCompleted(new TransactionDetails(transactionId, Status.FAILURE));
                l.onTransactionFailed();
            }
        });
    }

    /** Keeps the transaction id for the answer; the payee, description and amount move nothing here. */
    public static class Builder {
        private String transactionId;

        public Builder() {
        }

        public Builder with(Activity activity) {
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment(this);
        }
    }
}
