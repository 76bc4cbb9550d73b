/*
 * Holds twelve profile values as text, each with a getter and a setter, and nothing more: no Gson
 * annotations, no checks and no logic, so unset fields stay null and the values are only carried
 * to the code that builds the multipart call.
 */
package com.dorbevia.delivery.model.profile;

/**
 * The profile form's values; SettingsModel sends them as the text parts of profileUpdate.
 */
public class ProfileRequest {

    /**
     * profileUpdate has no text part for an image; its files go in as MultipartBody.Part
     * arguments, separate from these strings.
     */
    private String delivery_img;
    private String lang;
    /**
     * Part names come from the annotations on profileUpdate, not from these field names, so
     * renaming a field here changes nothing in the request that is sent.
     */
    private String delivery_fname;
    private String delivery_lname;
    private String delivery_status;
    private String delivery_vehicle;
    /**
     * Kept as text exactly as set, with no range check here.
     */
    private String order_limit;
    private String delivery_phone;
    private String delivery_email;
    private String delivery_location;
    /**
     * Latitude and longitude are kept as text and are neither validated nor parsed here.
     */
    private String delivery_latitude;
    private String delivery_longitude;

    public String getDelivery_img() {
        return delivery_img;
    }

    public void setDelivery_img(String delivery_img) {
        this.delivery_img = delivery_img;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDelivery_fname() {
        return delivery_fname;
    }

    public void setDelivery_fname(String delivery_fname) {
        this.delivery_fname = delivery_fname;
    }

    public String getDelivery_lname() {
        return delivery_lname;
    }

    public void setDelivery_lname(String delivery_lname) {
        this.delivery_lname = delivery_lname;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getDelivery_vehicle() {
        return delivery_vehicle;
    }

    public void setDelivery_vehicle(String delivery_vehicle) {
        this.delivery_vehicle = delivery_vehicle;
    }

    public String getOrder_limit() {
        return order_limit;
    }

    public void setOrder_limit(String order_limit) {
        this.order_limit = order_limit;
    }

    public String getDelivery_phone() {
        return delivery_phone;
    }

    public void setDelivery_phone(String delivery_phone) {
        this.delivery_phone = delivery_phone;
    }

    public String getDelivery_email() {
        return delivery_email;
    }

    public void setDelivery_email(String delivery_email) {
        this.delivery_email = delivery_email;
    }

    public String getDelivery_location() {
        return delivery_location;
    }

    public void setDelivery_location(String delivery_location) {
        this.delivery_location = delivery_location;
    }

    public String getDelivery_latitude() {
        return delivery_latitude;
    }

    public void setDelivery_latitude(String delivery_latitude) {
        this.delivery_latitude = delivery_latitude;
    }

    public String getDelivery_longitude() {
        return delivery_longitude;
    }

    public void setDelivery_longitude(String delivery_longitude) {
        this.delivery_longitude = delivery_longitude;
    }
}
