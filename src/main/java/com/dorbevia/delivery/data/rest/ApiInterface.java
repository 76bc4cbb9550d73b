/*
 * Declares the rider backend's HTTP endpoints for Retrofit, which ApiClient turns into one
 * implementation; each path has no leading slash, so it is resolved relative to the base URL set
 * there. Every method returns an RxJava Single that makes the request only when subscribed and
 * emits the converted body once, or an error for a network failure or a non-2xx status.
 * RxJava2CallAdapterFactory.create() runs the call on the subscribing thread, so callers choose
 * the thread with subscribeOn. Most replies come wrapped in BaseResponse, whose code and message
 * the caller checks before using getData; four calls return their type bare.
 */
package com.dorbevia.delivery.data.rest;

import com.dorbevia.delivery.model.BaseResponse;
import com.dorbevia.delivery.model.CommonResponse;
import com.dorbevia.delivery.model.Request;
import com.dorbevia.delivery.model.academy.AcademyResponse;
import com.dorbevia.delivery.model.deliveredorders.DeliveredOrderRequest;
import com.dorbevia.delivery.model.deliveredorders.DeliveredResponse;
import com.dorbevia.delivery.model.directions.DirectionResponse;
import com.dorbevia.delivery.model.home.HomeResponse;
import com.dorbevia.delivery.model.neworders.AcceptOrRejectOrderRequest;
import com.dorbevia.delivery.model.neworders.NewOrderAcceptResponse;
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse;
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse;
import com.dorbevia.delivery.model.ordertrack.RetryCardResponse;
import com.dorbevia.delivery.model.profile.ProfileResponse;
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse;
import com.dorbevia.delivery.model.qrpayment.QRPaymentResponse;
import com.dorbevia.delivery.model.qrpayment.QRStatusResponse;
import com.dorbevia.delivery.model.qrpayment.QRTopUpResponse;
import com.dorbevia.delivery.model.rules.RulesResponse;
import com.dorbevia.delivery.model.signout.SignOutResponse;
import com.dorbevia.delivery.model.signout.SignoutRequest;
import com.dorbevia.delivery.model.statistics.StatisticsDetailsResponse;
import com.dorbevia.delivery.model.support.SupportContactResponse;
import com.dorbevia.delivery.model.topup.QRTopUpStatusResponse;
import com.dorbevia.delivery.model.trackOrder.UpdateLocationRequest;
import com.dorbevia.delivery.model.trackOrder.UpdateStatusRequest;
import com.dorbevia.delivery.model.wallet.WalletResponse;
import com.dorbevia.delivery.model.workinghours.getworkinghour.GetWorkingHourResponse;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's calls. Each posts a JSON body, except profileUpdate, which is multipart.
 */
public interface ApiInterface {

    // Home
    @POST("rider/home_summary")
    Single<BaseResponse<HomeResponse>> requestHomeSummary(@Body Request request);

    /**
     * Request is a shared body type; which of its fields a call fills is left to the caller, since
     * these signatures do not restrict them.
     */
    @POST("rider/profile")
    Single<BaseResponse<ProfileDetailResponse>> getProfileData(@Body Request request);

    @POST("rider/sign_out")
    Single<BaseResponse<SignOutResponse>> signOut(@Body SignoutRequest request);

    @POST("rider/status_change")
    Single<BaseResponse<CommonResponse>> requestStatusChange(@Body Request request);

    @POST("rider/update_fcm")
    Single<BaseResponse<CommonResponse>> updateFcm(@Body Request request);

    @POST("rider/update_location")
    Single<BaseResponse<CommonResponse>> updateLocation(@Body UpdateLocationRequest request);

    // Orders
    @POST("rider/orders/new")
    Single<BaseResponse<NewOrderAcceptResponse>> requestOrderNew(@Body Request request);

    @POST("rider/orders/received")
    Single<BaseResponse<CommonResponse>> setReceivedStatus(@Body Request request);

    /**
     * One endpoint serves both outcomes; the body's status field tells them apart.
     */
    @POST("rider/orders/accept_reject")
    Single<BaseResponse<CommonResponse>> acceptOrRejectOrder(@Body AcceptOrRejectOrderRequest request);

    @POST("rider/orders/track")
    Single<BaseResponse<OrderTrackResponse>> requestTrackOrder(@Body Request request);

    @POST("rider/orders/update_status")
    Single<BaseResponse<CommonResponse>> updateOrderStatus(@Body UpdateStatusRequest request);

    /**
     * Not wrapped in BaseResponse: DirectionResponse maps the JSON root, so routes is read from
     * the top level and there is no code or message to check.
     */
    @POST("rider/orders/directions")
    Single<DirectionResponse> requestMapTrackOrder(@Body Request request);

    @POST("rider/orders/payment_type")
    Single<BaseResponse<CommonResponse>> updateRequestPaymentType(@Body Request request);

    /**
     * RetryCardResponse is also read from the JSON root rather than from a data field.
     */
    @POST("rider/orders/retry_charge")
    Single<RetryCardResponse> requestRetryCharge(@Body Request request);

    @POST("rider/orders/qr_link")
    Single<BaseResponse<QRPaymentResponse>> getLinkQR(@Body Request request);

    @POST("rider/orders/qr_status")
    Single<BaseResponse<QRStatusResponse>> checkStatus(@Body Request request);

    @POST("rider/orders/history")
    Single<BaseResponse<OrderHistoryResponse>> requestOrderHistory(@Body Request request);

    /**
     * The body is DeliveredOrderRequest, which carries lang only.
     */
    @POST("rider/orders/delivered")
    Single<BaseResponse<DeliveredResponse>> getDeliveredOrders(@Body DeliveredOrderRequest request);

    // Profile
    @POST("rider/working_hours")
    Single<BaseResponse<GetWorkingHourResponse>> getWorkingHour(@Body Request request);

    /**
     * Each RequestBody goes out as a form part under the name in its annotation, so those names,
     * not the field names of ProfileRequest, are what the server receives. The three
     * MultipartBody.Part arguments carry their own part names and file data. Retrofit omits any
     * part passed as null, so a caller can send the text parts without some or all of the files.
     */
    @Multipart
    @POST("rider/profile/update")
    Single<BaseResponse<ProfileResponse>> profileUpdate(
            @Part("lang") RequestBody lang,
            @Part("fname") RequestBody fname,
            @Part("lname") RequestBody lname,
            @Part("location") RequestBody location,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("status") RequestBody status,
            @Part("vehicle") RequestBody vehicle,
            @Part("order_limit") RequestBody orderLimit,
            @Part("email") RequestBody email,
            @Part("phone") RequestBody phone,
            @Part MultipartBody.Part image,
            @Part MultipartBody.Part licence,
            @Part MultipartBody.Part addressProof);

    // Drawer screens
    @POST("rider/statistics")
    Single<BaseResponse<StatisticsDetailsResponse>> requestStatistics(@Body Request request);

    @POST("rider/wallet")
    Single<BaseResponse<WalletResponse>> requestWallet(@Body Request request);

    @POST("rider/wallet/topup_qr")
    Single<BaseResponse<QRTopUpResponse>> getLinkQrTopUp(@Body Request request);

    @POST("rider/wallet/topup_status")
    Single<BaseResponse<QRTopUpStatusResponse>> topupStatusCheck(@Body Request request);

    /**
     * Like the directions call, the rules and support-contact replies have no BaseResponse
     * envelope and map the JSON root directly.
     */
    @POST("rider/rules")
    Single<RulesResponse> requestRiderRules(@Body Request request);

    @POST("rider/support/contact")
    Single<SupportContactResponse> requestSupportContact(@Body Request request);

    @POST("rider/support/send")
    Single<BaseResponse<CommonResponse>> requestSupportNow(@Body Request request);

    @POST("rider/academy")
    Single<BaseResponse<AcademyResponse>> requestAcademy(@Body Request request);
}
