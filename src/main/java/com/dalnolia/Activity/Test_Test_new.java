/*
 * Builds a UPI payment through the EasyUpiPayment library from four values the user types: amount,
 * payee VPA, payee name and description. Paytm is set as the preferred app. The outcome comes back
 * through the PaymentStatusListener callbacks that this activity implements. The transaction id is
 * a timestamp taken once in onCreate, so every tap while the screen stays open reuses it. Only the
 * completed callback writes to the details view; the other callbacks toast or log.
 */
package com.dalnolia.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.R;
import com.shreyaspatil.EasyUpiPayment.EasyUpiPayment;
import com.shreyaspatil.EasyUpiPayment.listener.PaymentStatusListener;
import com.shreyaspatil.EasyUpiPayment.model.PaymentApp;
import com.shreyaspatil.EasyUpiPayment.model.TransactionDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Test_Test_new extends AppCompatActivity implements PaymentStatusListener {
    /**
     * Read fresh on each button tap. No local validation is done before the values reach the
     * builder.
     */
    private EditText amountEdt, upiEdt, nameEdt, descEdt;
    private TextView transactionDetailsTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_test_new);
        // initializing all our variables.
        amountEdt = findViewById(R.id.idEdtAmount);
        upiEdt = findViewById(R.id.idEdtUpi);
        nameEdt = findViewById(R.id.idEdtName);
        descEdt = findViewById(R.id.idEdtDescription);
        Button makePaymentBtn = findViewById(R.id.idBtnMakePayment);
        transactionDetailsTV = findViewById(R.id.idTVTransactionDetails);
// below line is to get calendar
        Calendar calendar = Calendar.getInstance();
        // below line is to create the date format.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault());
        // below line is to format the current time, which becomes the transaction id.
        String time = simpleDateFormat.format(calendar.getTime());

        // below line is to add click listener to our payment button.
        makePaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on below line we are getting data from our edit text.
                String amount = amountEdt.getText().toString();
                String upi = upiEdt.getText().toString();
                String name = nameEdt.getText().toString();
                String description = descEdt.getText().toString();
                // Values go through exactly as typed, including empty strings.
                makePayment(amount, upi, name, description, time);
            }
        });

    }
    /**
     * Builds, configures and launches the payment in that order. The status listener is attached
     * right after startPayment returns, and results come back to this activity because it
     * implements PaymentStatusListener.
     */
    private void makePayment(String amount, String upi, String name, String description, String transactionId) {
        // on below line we are simply initializing our easy
        // upi payment with the values that the user typed.
        final EasyUpiPayment easyUpiPayment = new EasyUpiPayment.Builder()
                // on below line we are calling
                // with activity to pass our activity.
                .with(Test_Test_new.this)
                // below line is used for setting payee
                // vpa which is the merchant upi id.
                .setPayeeVpa(upi)
                // below line is to set our payee name
// which is the merchant name.
                .setPayeeName(name)
                // below line is to set our
// transaction id.
                .setTransactionId(transactionId)
                // below line is to set
                // our transaction ref id
                .setTransactionRefId("0120192019060302240")
                // below line is to set description.
                .setDescription(description)
                // below line is set amount
                .setAmount(amount)
                // at last we are calling a
                // build method to build our UPI payment method.
                .build();
        // below line is to set default payment
        // app for our app and we are setting it as paytm.
        easyUpiPayment.setDefaultPaymentApp(PaymentApp.PAYTM);
        // on below line we are calling a method to
        // start our transaction and we are opening
        // our screen to initiate our transaction.
        easyUpiPayment.startPayment();
        // on below line we are calling a method
        // for our payment status and passing status
        // listener as context as we are already implementing it.
        easyUpiPayment.setPaymentStatusListener(this);
    }
    /**
     * Shows the status and transaction id on two lines and makes the details view visible.
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // this method is called for a completed transaction and
        // we are displaying the transaction status and id.
        String transactiondetails = transactionDetails.getStatus().toString() + "\nTransaction ID : " + transactionDetails.getTransactionId();
        transactionDetailsTV.setVisibility(View.VISIBLE);
        transactionDetailsTV.setText(transactiondetails);
    }
    @Override
    public void onTransactionSuccess() {
        // this method is called when transaction
        // is successfully complete and we are
        // displaying the message in our toast.
        Toast.makeText(this, "Transaction successfully completed..", Toast.LENGTH_SHORT).show();
    }
    /**
     * Only logs. The user sees nothing for a submitted transaction.
     */
    @Override
    public void onTransactionSubmitted() {
        // this method is called when transaction is submitted.
        Log.e("TAG","TRANSACTION SUBMIT");
    }
    @Override
    public void onTransactionFailed() {
        // this method is called when transaction is failure
        // and we are displaying the message in our Toast message.
        Toast.makeText(this, "Failed to complete transaction", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onTransactionCancelled() {
        // this method is called if our transaction is cancelled.
        Toast.makeText(this, "Transaction cancelled..", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onAppNotFound() {
        // this method is called if no app is found for the payment.
        Toast.makeText(this, "No app found for making transaction..", Toast.LENGTH_SHORT).show();
    }
}
