/*
 * Holds a request body as twenty text fields, each with a getter and a setter and no constructor
 * arguments, so a caller creates it with new Request() and calls only the setters it needs. Gson
 * reads and writes the fields directly rather than through the accessors, so renaming a field
 * changes what the server receives, while renaming an accessor does not.
 */
package com.dorbevia.delivery.model;

/**
 * The JSON body shared by most calls; each caller sets only the fields it needs, and Gson leaves
 * out the unset (null) ones. The JSON keys are the field names.
 */
public class Request {

    private String lang;
    private String status;
    private String android_version;
    /**
     * orderid and order_id are two separate keys; setting one does not set the other, so the
     * caller must fill the one the endpoint reads.
     */
    private String orderid;
    private String order_id;
    /**
     * kb_order_id is a third order key, independent of the two above.
     */
    private String kb_order_id;
    /**
     * Device and token values are plain strings supplied by the caller; nothing here reads them
     * from the device.
     */
    private String andr_device_id;
    private String andr_fcm_id;
    private String type;
    /**
     * daterange, start_date, end_date and range are independent fields; none is derived from
     * another here.
     */
    private String daterange;
    private String search;
    private String start_date;
    private String end_date;
    private String range;
    /**
     * amount is text, so Gson sends it as a JSON string: "12.50" goes out exactly as set, with no
     * number formatting.
     */
    private String amount;
    private String top_up_id;
    /**
     * These support fields are camelCase, so their keys are supportName, supportEmail,
     * supportMobile and supportMessage, unlike the snake_case keys above; the Gson built by
     * GsonConverterFactory.create() applies no naming policy.
     */
    private String supportName;
    private String supportEmail;
    private String supportMobile;
    private String supportMessage;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getKb_order_id() {
        return kb_order_id;
    }

    public void setKb_order_id(String kb_order_id) {
        this.kb_order_id = kb_order_id;
    }

    public String getAndr_device_id() {
        return andr_device_id;
    }

    public void setAndr_device_id(String andr_device_id) {
        this.andr_device_id = andr_device_id;
    }

    public String getAndr_fcm_id() {
        return andr_fcm_id;
    }

    public void setAndr_fcm_id(String andr_fcm_id) {
        this.andr_fcm_id = andr_fcm_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDaterange() {
        return daterange;
    }

    public void setDaterange(String daterange) {
        this.daterange = daterange;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTop_up_id() {
        return top_up_id;
    }

    public void setTop_up_id(String top_up_id) {
        this.top_up_id = top_up_id;
    }

    public String getSupportName() {
        return supportName;
    }

    public void setSupportName(String supportName) {
        this.supportName = supportName;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportMobile() {
        return supportMobile;
    }

    public void setSupportMobile(String supportMobile) {
        this.supportMobile = supportMobile;
    }

    public String getSupportMessage() {
        return supportMessage;
    }

    public void setSupportMessage(String supportMessage) {
        this.supportMessage = supportMessage;
    }
}
