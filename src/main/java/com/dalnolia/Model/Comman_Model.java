/*
 * Decodes any server reply into one flat type: each scalar key lands in a String field and each
 * list key in an ArrayList of this same class, so one instance can be a whole reply while its list
 * entries are rows of it. Keys a reply lacks leave their fields null, and a row answers every
 * reply-level getter too, returning null for keys its JSON object did not carry. Only id, point
 * and single_digit can change after decoding; every other field is written only when Gson fills
 * the object.
 */
package com.dalnolia.Model;

import java.util.ArrayList;

/**
 * One Gson model for every server answer and for each row of its lists: a field per key the
 * screens read, named as the server sends it.
 */
public class Comman_Model {
    /**
     * Field names are the JSON keys, since nothing renames them: changing any name, including
     * spellings such as forth_digit, tripple_pana or phonepey_no, stops that key from decoding,
     * and its getter then returns null.
     */
    private String account_holder_name;
    private String account_no;
    /**
     * Amounts, points, minimums and limits are Strings, so the screens must parse them; Gson reads
     * a JSON number here as its text, e.g. 10 gives "10" and 10.5 gives "10.5", and a quoted "10"
     * gives the same.
     */
    private String amount;
    private String bank_name;
    private String bazzar_name;
    private String bazzar_time;
    private String bid;
    private String bid_amount;
    private String c_mo_no;
    private String close_time;
    private String contact;
    private String created;
    private String description;
    private String digit;
    private String double_pana_min_bid;
    private String double_pana_no;
    private String email;
    private String first_digit;
    private String forth_digit;
    private String full_sangam_min_bid;
    private String g_image;
    private String game_name;
    private String game_type;
    private String gpay_no;
    private String half_sangam_min_bid;
    private String id;
    private String ifsc_code;
    private String image;
    /**
     * Flag keys such as is_open, is_open_game and is_upi are also Strings: JSON true decodes to
     * "true" while 1 decodes to "1", so a check must compare against the exact text the server
     * sends.
     */
    private String is_open;
    private String is_open_game;
    private String is_upi;
    private String jodi_digit;
    private String jodi_digit_min_bid;
    private String max_withdrawal;
    private String min_bid_price;
    private String min_withdrawal;
    private String mo_no;
    private String msg;
    private String name;
    private String notice;
    private String number;
    private String open_time;
    private String pana;
    private String password;
    private String paytm_no;
    private String phonepey_no;
    private String point;
    private String second_digit;
    private String single_digit;
    private String single_digit_min_bid;
    private String single_pana_min_bid;
    private String single_pana_no;
    private String status;
    private String success;
    private String third_digit;
    /**
     * Times such as open_time, close_time and the withdraw window stay raw text; nothing here
     * parses them or checks that open comes before close.
     */
    private String time;
    private String transaction_detail;
    private String transfer_status;
    private String tripple_pana;
    private String tripple_pana_min_bid;
    private String type;
    private String u_name;
    private String w_mo_no;
    private String wallet_amount;
    private String whatsapp_no;
    private String win_amount;
    private String win_date;
    private String win_price;
    private String with_status;
    private String withdraw_close_time;
    private String withdraw_open_time;
    private String withdrawal;
    /**
     * Each list holds rows of this class; a missing or JSON-null key leaves the list null, while
     * an empty JSON array gives an empty list, so callers that must tell "no rows" from "not sent"
     * test for both.
     */
    private ArrayList<Comman_Model> bazzar;
    private ArrayList<Comman_Model> detail_list;
    private ArrayList<Comman_Model> double_pana_array;
    private ArrayList<Comman_Model> full_sangam_array;
    private ArrayList<Comman_Model> game;
    private ArrayList<Comman_Model> half_sangam_digit_array;
    private ArrayList<Comman_Model> half_sangam_pana_array;
    private ArrayList<Comman_Model> history_data;
    private ArrayList<Comman_Model> jodi_digit_array;
    private ArrayList<Comman_Model> noti;
    private ArrayList<Comman_Model> single_digit_array;
    private ArrayList<Comman_Model> single_pana_array;
    private ArrayList<Comman_Model> slider;
    private ArrayList<Comman_Model> transfer_detail_list;
    private ArrayList<Comman_Model> tripple_pana_array;
    private ArrayList<Comman_Model> win_history;

    /**
     * Getters return the decoded value untouched, with no trimming, parsing or defaults, so a null
     * means the key was absent or JSON null.
     */
    public String getAccount_holder_name() {
        return account_holder_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBazzar_name() {
        return bazzar_name;
    }

    public String getBazzar_time() {
        return bazzar_time;
    }

    public String getBid() {
        return bid;
    }

    public String getBid_amount() {
        return bid_amount;
    }

    public String getC_mo_no() {
        return c_mo_no;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getContact() {
        return contact;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getDigit() {
        return digit;
    }

    public String getDouble_pana_min_bid() {
        return double_pana_min_bid;
    }

    public String getDouble_pana_no() {
        return double_pana_no;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_digit() {
        return first_digit;
    }

    public String getForth_digit() {
        return forth_digit;
    }

    public String getFull_sangam_min_bid() {
        return full_sangam_min_bid;
    }

    public String getG_image() {
        return g_image;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGpay_no() {
        return gpay_no;
    }

    public String getHalf_sangam_min_bid() {
        return half_sangam_min_bid;
    }

    public String getId() {
        return id;
    }

    /**
     * setId, setPoint and setSingle_digit are the only writers; on new Comman_Model() every field
     * starts null, so a row built in code carries only what these setters put in.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getImage() {
        return image;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getIs_open_game() {
        return is_open_game;
    }

    public String getIs_upi() {
        return is_upi;
    }

    public String getJodi_digit() {
        return jodi_digit;
    }

    public String getJodi_digit_min_bid() {
        return jodi_digit_min_bid;
    }

    public String getMax_withdrawal() {
        return max_withdrawal;
    }

    public String getMin_bid_price() {
        return min_bid_price;
    }

    public String getMin_withdrawal() {
        return min_withdrawal;
    }

    public String getMo_no() {
        return mo_no;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getNumber() {
        return number;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getPana() {
        return pana;
    }

    public String getPassword() {
        return password;
    }

    public String getPaytm_no() {
        return paytm_no;
    }

    public String getPhonepey_no() {
        return phonepey_no;
    }

    public String getPoint() {
        return point;
    }

    /**
     * Stores the text as given, with no parsing or range check, so "", "abc" or a negative amount
     * is kept and only later parsing can reject it.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public String getSecond_digit() {
        return second_digit;
    }

    public String getSingle_digit() {
        return single_digit;
    }

    /**
     * Changes this instance only; any list holding it is not re-sorted or checked for another row
     * with the same digit.
     */
    public void setSingle_digit(String single_digit) {
        this.single_digit = single_digit;
    }

    public String getSingle_digit_min_bid() {
        return single_digit_min_bid;
    }

    public String getSingle_pana_min_bid() {
        return single_pana_min_bid;
    }

    public String getSingle_pana_no() {
        return single_pana_no;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getThird_digit() {
        return third_digit;
    }

    public String getTime() {
        return time;
    }

    public String getTransaction_detail() {
        return transaction_detail;
    }

    public String getTransfer_status() {
        return transfer_status;
    }

    public String getTripple_pana() {
        return tripple_pana;
    }

    public String getTripple_pana_min_bid() {
        return tripple_pana_min_bid;
    }

    public String getType() {
        return type;
    }

    public String getU_name() {
        return u_name;
    }

    public String getW_mo_no() {
        return w_mo_no;
    }

    /**
     * A reply without wallet_amount gives null here, not "0", so code showing a balance must
     * handle that before parsing.
     */
    public String getWallet_amount() {
        return wallet_amount;
    }

    public String getWhatsapp_no() {
        return whatsapp_no;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public String getWin_date() {
        return win_date;
    }

    public String getWin_price() {
        return win_price;
    }

    public String getWith_status() {
        return with_status;
    }

    public String getWithdraw_close_time() {
        return withdraw_close_time;
    }

    public String getWithdraw_open_time() {
        return withdraw_open_time;
    }

    public String getWithdrawal() {
        return withdrawal;
    }

    /**
     * List getters return the model's own list, not a copy: adding, removing or sorting through
     * the result changes what every other holder of this model sees.
     */
    public ArrayList<Comman_Model> getBazzar() {
        return bazzar;
    }

    public ArrayList<Comman_Model> getDetail_list() {
        return detail_list;
    }

    public ArrayList<Comman_Model> getDouble_pana_array() {
        return double_pana_array;
    }

    public ArrayList<Comman_Model> getFull_sangam_array() {
        return full_sangam_array;
    }

    public ArrayList<Comman_Model> getGame() {
        return game;
    }

    public ArrayList<Comman_Model> getHalf_sangam_digit_array() {
        return half_sangam_digit_array;
    }

    public ArrayList<Comman_Model> getHalf_sangam_pana_array() {
        return half_sangam_pana_array;
    }

    public ArrayList<Comman_Model> getHistory_data() {
        return history_data;
    }

    public ArrayList<Comman_Model> getJodi_digit_array() {
        return jodi_digit_array;
    }

    public ArrayList<Comman_Model> getNoti() {
        return noti;
    }

    public ArrayList<Comman_Model> getSingle_digit_array() {
        return single_digit_array;
    }

    public ArrayList<Comman_Model> getSingle_pana_array() {
        return single_pana_array;
    }

    public ArrayList<Comman_Model> getSlider() {
        return slider;
    }

    public ArrayList<Comman_Model> getTransfer_detail_list() {
        return transfer_detail_list;
    }

    public ArrayList<Comman_Model> getTripple_pana_array() {
        return tripple_pana_array;
    }

    /**
     * Like the other list getters it can return null, so check before iterating; an entry's nested
     * list getters are null unless that row's JSON carried them.
     */
    public ArrayList<Comman_Model> getWin_history() {
        return win_history;
    }
}
