/*
 * Declares the app's HTTP endpoints as a Retrofit interface; each method names a server script
 * relative to the Retrofit base URL and returns a Call that the caller runs with execute or
 * enqueue. Every response is parsed into the single Comman_Model type, so that model carries the
 * fields of every endpoint. Nearly all arguments go in the URL query string, and only the two
 * password calls also send a form body. Several bidding methods post to the same script,
 * insert_bidding.php or insert_starline_bidding.php, so the parameter names and game_type are what
 * separate one bid kind from another in the request.
 */
package com.dalnolia.Helper;

import com.dalnolia.Model.Comman_Model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @FormUrlEncoded
    @POST("register.php")
    Call<Comman_Model> user_register(
            @Query("full_name") String full_name,
            @Query("name") String name,
            @Query("mo_no") String mo_no,
            @Field("password") String password,
            @Query("device_id") String device_id
    );

    /**
     * Same split as registration: mobile number and device id in the query string, password in the
     * form body.
     */
    @FormUrlEncoded
    @POST("get_login.php")
    Call<Comman_Model> get_user_login(
            @Query("mo_no") String mo_no,
            @Field("password") String password,
            @Query("device_id") String device_id
    );

    @POST("get_forget_password.php")
    Call<Comman_Model> get_forget_password(
            @Query("mo_no") String mo_no
    );

    @POST("get_contact_us.php")
    Call<Comman_Model> get_contact_us(
    );

    /**
     * Takes the same otp and mo_no pair as get_check_mobileno; only the script differs.
     */
    @POST("get_resend_otp.php")
    Call<Comman_Model> get_resend_otp(
            @Query("otp") String otp,
            @Query("mo_no") String mo_no
    );

    @POST("get_check_mo_no.php")
    Call<Comman_Model> get_check_mobileno(
            @Query("otp") String otp,
            @Query("mo_no") String mo_no
    );

    @POST("get_notice.php")
    Call<Comman_Model> get_notice(
    );

    /**
     * The lookups from here to get_withdrawal each pass only the user id and differ only in the
     * script called.
     */
    @POST("get_bazzar.php")
    Call<Comman_Model> get_bazzar(@Query("user_id") String user_id
    );

    @POST("get_starline_bazzar.php")
    Call<Comman_Model> get_starline_bazzar(@Query("user_id") String user_id
    );

    @POST("get_detail_array.php")
    Call<Comman_Model> get_detail_array(@Query("user_id") String user_id
    );

    @POST("get_transfer_detail.php")
    Call<Comman_Model> get_transfer_detail(@Query("user_id") String user_id
    );

    @POST("get_wallet_detail.php")
    Call<Comman_Model> get_wallet_detail(@Query("user_id") String user_id
    );

    @POST("get_upi_wallet_detail.php")
    Call<Comman_Model> get_upi_wallet_detail(@Query("user_id") String user_id
    );

    @POST("get_withdrawal.php")
    Call<Comman_Model> get_withdrawal(@Query("user_id") String user_id
    );

    @POST("get_ruls.php")
    Call<Comman_Model> get_ruls();


    @POST("get_all_game_type.php")
    Call<Comman_Model> get_all_game_type(
    );

    @POST("get_starline_game_type.php")
    Call<Comman_Model> get_starline_game_type(
    );


    /**
     * The nine lookups from here to get_full_sangam_close take the same game_type and user_id
     * pair, so a caller picks the endpoint by bid kind and passes identical arguments.
     */
    @POST("get_single_digit.php")
    Call<Comman_Model> get_single_digit(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_single_pana.php")
    Call<Comman_Model> get_single_pana(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_double_pana.php")
    Call<Comman_Model> get_double_pana(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_jodi_digit.php")
    Call<Comman_Model> get_jodi_digit(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_tripple_pana.php")
    Call<Comman_Model> get_tripple_pana(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_half_sangam_digit.php")
    Call<Comman_Model> get_half_sangam_digit(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_full_sangam_open.php")
    Call<Comman_Model> get_full_sangam_open(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_half_sangam_pana.php")
    Call<Comman_Model> get_half_sangam_pana(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );

    @POST("get_full_sangam_close.php")
    Call<Comman_Model> get_full_sangam_close(
            @Query("game_type") String game_type,
            @Query("user_id") String user_id
    );


    @POST("insert_bidding.php")
    Call<Comman_Model> insert_single_digit_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("single_digit_id") String single_digit_id,
            @Query("bid_point") String bid_point,
            @Query("is_open") String is_open
    );

    @POST("insert_bidding.php")
    Call<Comman_Model> insert_single_pana_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("single_pana_id") String single_pana_id,
            @Query("bid_point") String bid_point,
            @Query("is_open") String is_open
    );


    @POST("insert_bidding.php")
    Call<Comman_Model> insert_double_pana_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("double_pana_id") String double_pana_id,
            @Query("bid_point") String bid_point,
            @Query("is_open") String is_open
    );

    /**
     * Starline variants post to insert_starline_bidding.php, add bazzar_time and send no is_open;
     * otherwise they use the same id parameter names as the insert_bidding.php methods.
     */
    @POST("insert_starline_bidding.php")
    Call<Comman_Model> insert_Double_pana_bidding_starline(
            @Query("user_id") String user_id,
            @Query("bazzar_time") String bazzar_time,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("double_pana_id") String double_pana_id,
            @Query("bid_point") String bid_point
    );

    @POST("insert_starline_bidding.php")
    Call<Comman_Model> insert_single_pana_bidding_starline(
            @Query("user_id") String user_id,
            @Query("bazzar_time") String bazzar_time,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("single_pana_id") String single_pana_id,
            @Query("bid_point") String bid_point
    );


    @POST("insert_starline_bidding.php")
    Call<Comman_Model> insert_Tripple_pana_bidding_starline(
            @Query("user_id") String user_id,
            @Query("bazzar_time") String bazzar_time,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("tripple_pana_id") String tripple_pana_id,
            @Query("bid_point") String bid_point
    );

    @POST("insert_starline_bidding.php")
    Call<Comman_Model> insert_single_digit_bidding_starline(
            @Query("user_id") String user_id,
            @Query("bazzar_time") String bazzar_time,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("single_digit_id") String single_digit_id,
            @Query("bid_point") String bid_point
    );


    @POST("insert_bidding.php")
    Call<Comman_Model> insert_tripple_pana_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("tripple_pana_id") String tripple_pana_id,
            @Query("bid_point") String bid_point,
            @Query("is_open") String is_open
    );

    /**
     * Jodi bids send no is_open, unlike the digit and pana bids.
     */
    @POST("insert_bidding.php")
    Call<Comman_Model> insert_jodi_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("jodi_id") String jodi_id,
            @Query("bid_point") String bid_point
    );

    /**
     * Half sangam sends both a digit id and a pana id plus is_open, while full sangam sends two
     * ids and no is_open.
     */
    @POST("insert_bidding.php")
    Call<Comman_Model> insert_half_sangam_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("half_sangam_digit_id") String half_sangam_digit_id,
            @Query("half_sangam_pana_id") String half_sangam_pana_id,
            @Query("bid_point") String bid_point,
            @Query("is_open") String is_open
    );

    @POST("insert_bidding.php")
    Call<Comman_Model> insert_full_sangam_bidding(
            @Query("user_id") String user_id,
            @Query("bazzar_id") String bazzar_id,
            @Query("game_type") String game_type,
            @Query("full_sangam_id") String full_sangam_id,
            @Query("full_sangam_close_id") String full_sangam_close_id,
            @Query("bid_point") String bid_point
    );

    /**
     * History queries take a from_date and to_date range as plain strings; whatever format the
     * caller builds is sent unchanged.
     */
    @POST("get_bid_history.php")
    Call<Comman_Model> get_bid_history(
            @Query("user_id") String user_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );

    @POST("get_starline_bid_history.php")
    Call<Comman_Model> get_starline_bid_history(
            @Query("user_id") String user_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );



    @POST("get_win_history.php")
    Call<Comman_Model> get_win_history(
            @Query("user_id") String user_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );

    @POST("get_win_starline_history.php")
    Call<Comman_Model> get_win_starline_history(
            @Query("user_id") String user_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );




    /**
     * add_amount_request and add_upi_amount take the same user_id and amount pair and differ only
     * by script.
     */
    @POST("add_amount_request.php")
    Call<Comman_Model> add_amount_request(
            @Query("user_id") String user_id,
            @Query("amount") String amount
    );

    @POST("add_upi_amount.php")
    Call<Comman_Model> add_upi_amount(
            @Query("user_id") String user_id,
            @Query("amount") String amount
    );

    /**
     * This and the next two methods each store one number per user under a differently named
     * parameter.
     */
    @POST("insert_gpay.php")
    Call<Comman_Model> insert_gpay(
            @Query("user_id") String user_id,
            @Query("gpay_no") String gpay_no
    );

    @POST("insert_phonepay.php")
    Call<Comman_Model> insert_phonepay(
            @Query("user_id") String user_id,
            @Query("phonepay_no") String phonepay_no
    );

    @POST("insert_paytm_no.php")
    Call<Comman_Model> insert_paytm_no(
            @Query("user_id") String user_id,
            @Query("paytm_no") String paytm_no
    );

    /**
     * All four bank fields travel in the URL query string as plain parameters.
     */
    @POST("insert_bank_detail.php")
    Call<Comman_Model> insert_bank_detail(
            @Query("user_id") String user_id,
            @Query("account_no") String account_no,
            @Query("bank_name") String bank_name,
            @Query("ifsc_code") String ifsc_code,
            @Query("account_holder_name") String account_holder_name
    );

    /**
     * The recipient of a point transfer is named by mobile number, not by user id.
     */
    @POST("insert_transfer_point.php")
    Call<Comman_Model> insert_transfer_point(
            @Query("user_id") String user_id,
            @Query("mo_no") String mo_no,
            @Query("amount") String amount
    );

    @POST("get_local_notification.php")
    Call<Comman_Model> get_local_notification(@Query("user_id") String user_id
    );


    /**
     * add_withdrawal_request posts to add_withdrawal_detail.php, so the method and script names
     * differ; get_withdrawal_request reads requests back by user id.
     */
    @POST("add_withdrawal_detail.php")
    Call<Comman_Model> add_withdrawal_request(
            @Query("user_id") String user_id,
            @Query("amount") String amount
    );

    @POST("get_withdrawal_request.php")
    Call<Comman_Model> get_withdrawal_request(
            @Query("user_id") String user_id
    );





}
