/*
 * Declares a contract of paired read and write accessors for session, user, store, location,
 * order, payment, language and document values, nearly all passed as strings. The only exceptions
 * are the two boolean flags for login state and for the inactive-day info. Where and how the
 * values are kept is left to implementations.
 */
package com.dorbevia.delivery.data.source;

public interface AppDataSource {
    void setOAuthKey(String oAuthKey);

    String getOAuthKey();

    String getOrderStatus();

    void setOrderStatus(String orderStatus);

    String getReason();

    void setReason(String reason);

    String getAppLogo();

    void setAppLogo(String appLogo);

    String getUserId();

    void setUserId(String userId);
    String getStoreId();

    void setStoreId(String storeId);

    /**
     * The shown-info date is passed as a String, so any date format is for implementations and
     * callers to agree on.
     */
    String getIsShownInfoDate();

    void setIsShownInfoDate(String date);

    boolean isLoggedIn();

    void saveIsLoggedIn(boolean isLoggedIn);

    String getUserName();

    void saveUserName(String userName);

    String getUserEmail();

    void saveUserEmail(String userEmail);

    /**
     * Latitude and longitude are Strings rather than numbers, so callers must parse them before
     * any arithmetic.
     */
    String getLatitude();

    void setLatitude(String latitude);

    String getLongitude();

    void setLongitude(String longitude);

    String getCurrentLocation();

    void setCurrentLocation(String currentLocation);

    String getLanguage();

    void setLanguage(String language);

    String getPayType();

    void setPayType(String payType);

    String getOrderId();

    void setOrderId(String orderId);

    /**
     * Unlike most values here, working status has a setter but no matching getter in this
     * interface.
     */
    void setWorkingStatus(String workingStatus);

    String getWorkingHours();

    void setUploadDocumentStatus(String uploadDocumentStatus);

    String getUploadDocumentStatus();

    /**
     * Unlike the String-based shown-info date, this inactive-day flag is a plain boolean.
     */
    boolean getIsInActiveDayInfoShown();

    void setIsInActiveDayInfoShown(boolean isShown);

}
