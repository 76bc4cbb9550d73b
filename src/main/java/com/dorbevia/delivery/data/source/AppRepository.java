/*
 * Adds nothing between callers and the AppDataSource it wraps: no caching, no checks and no
 * defaults, so each result, including null or a default for an unset value, comes straight from
 * the source. With AppPreferenceDataSource as the source, a value passed to a setter is returned
 * by the matching getter at once, because apply updates the in-memory values before the file is
 * written.
 */
package com.dorbevia.delivery.data.source;

/**
 * Single entry point for the stored session and preference values; every call goes to the given
 * data source.
 */
public class AppRepository implements AppDataSource {

    /**
     * Set once in the constructor and never replaced, so all callers of one AppRepository share
     * one source.
     */
    private final AppDataSource appDataSource;

    /**
     * No null check here: a null source makes the first call of any method throw
     * NullPointerException.
     */
    public AppRepository(AppDataSource appDataSource) {
        this.appDataSource = appDataSource;
    }

    @Override
    public void setOAuthKey(String oAuthKey) {
        appDataSource.setOAuthKey(oAuthKey);
    }

    @Override
    public String getOAuthKey() {
        return appDataSource.getOAuthKey();
    }

    @Override
    public String getOrderStatus() {
        return appDataSource.getOrderStatus();
    }

    @Override
    public void setOrderStatus(String orderStatus) {
        appDataSource.setOrderStatus(orderStatus);
    }

    @Override
    public String getReason() {
        return appDataSource.getReason();
    }

    @Override
    public void setReason(String reason) {
        appDataSource.setReason(reason);
    }

    @Override
    public String getAppLogo() {
        return appDataSource.getAppLogo();
    }

    @Override
    public void setAppLogo(String appLogo) {
        appDataSource.setAppLogo(appLogo);
    }

    @Override
    public String getUserId() {
        return appDataSource.getUserId();
    }

    @Override
    public void setUserId(String userId) {
        appDataSource.setUserId(userId);
    }

    @Override
    public String getStoreId() {
        return appDataSource.getStoreId();
    }

    @Override
    public void setStoreId(String storeId) {
        appDataSource.setStoreId(storeId);
    }

    /**
     * The info date is kept as text; this class neither parses nor compares it, so its format is
     * whatever the caller stores.
     */
    @Override
    public String getIsShownInfoDate() {
        return appDataSource.getIsShownInfoDate();
    }

    @Override
    public void setIsShownInfoDate(String date) {
        appDataSource.setIsShownInfoDate(date);
    }

    /**
     * In AppPreferenceDataSource this flag and the inactive-day flag are stored as booleans, not
     * strings, and read false until true is stored.
     */
    @Override
    public boolean isLoggedIn() {
        return appDataSource.isLoggedIn();
    }

    @Override
    public void saveIsLoggedIn(boolean isLoggedIn) {
        appDataSource.saveIsLoggedIn(isLoggedIn);
    }

    @Override
    public String getUserName() {
        return appDataSource.getUserName();
    }

    @Override
    public void saveUserName(String userName) {
        appDataSource.saveUserName(userName);
    }

    @Override
    public String getUserEmail() {
        return appDataSource.getUserEmail();
    }

    @Override
    public void saveUserEmail(String userEmail) {
        appDataSource.saveUserEmail(userEmail);
    }

    /**
     * Coordinates pass through as strings and are parsed by callers; AppPreferenceDataSource
     * returns "0.0" for each when none is stored, so an unset position reads as 0.0, 0.0 rather
     * than null.
     */
    @Override
    public String getLatitude() {
        return appDataSource.getLatitude();
    }

    @Override
    public void setLatitude(String latitude) {
        appDataSource.setLatitude(latitude);
    }

    @Override
    public String getLongitude() {
        return appDataSource.getLongitude();
    }

    @Override
    public void setLongitude(String longitude) {
        appDataSource.setLongitude(longitude);
    }

    @Override
    public String getCurrentLocation() {
        return appDataSource.getCurrentLocation();
    }

    @Override
    public void setCurrentLocation(String currentLocation) {
        appDataSource.setCurrentLocation(currentLocation);
    }

    /**
     * With AppPreferenceDataSource this returns "en" until a language is stored.
     */
    @Override
    public String getLanguage() {
        return appDataSource.getLanguage();
    }

    @Override
    public void setLanguage(String language) {
        appDataSource.setLanguage(language);
    }

    @Override
    public String getPayType() {
        return appDataSource.getPayType();
    }

    @Override
    public void setPayType(String payType) {
        appDataSource.setPayType(payType);
    }

    @Override
    public String getOrderId() {
        return appDataSource.getOrderId();
    }

    @Override
    public void setOrderId(String orderId) {
        appDataSource.setOrderId(orderId);
    }

    /**
     * working_status and working_hours are separate keys in AppPreferenceDataSource, so a value
     * passed here is not what getWorkingHours returns.
     */
    @Override
    public void setWorkingStatus(String workingStatus) {
        appDataSource.setWorkingStatus(workingStatus);
    }

    @Override
    public String getWorkingHours() {
        return appDataSource.getWorkingHours();
    }

    @Override
    public void setUploadDocumentStatus(String uploadDocumentStatus) {
        appDataSource.setUploadDocumentStatus(uploadDocumentStatus);
    }

    @Override
    public String getUploadDocumentStatus() {
        return appDataSource.getUploadDocumentStatus();
    }

    @Override
    public boolean getIsInActiveDayInfoShown() {
        return appDataSource.getIsInActiveDayInfoShown();
    }

    @Override
    public void setIsInActiveDayInfoShown(boolean isShown) {
        appDataSource.setIsInActiveDayInfoShown(isShown);
    }
}
