/*
 * Fetches delivered orders through the REST interface and routes each outcome to the presenter: a
 * body with code 401 goes to loggedInByOtherError, any other body to deliveredOrderSuccess, and
 * failures become a message for deliveredOrderError. Each request's observer is kept in one shared
 * CompositeDisposable so close can cancel all pending calls at once; once closed, the composite
 * disposes any observer added later straight away.
 */
package com.dorbevia.delivery.ui.deliveredorder.mvp;

import android.content.Context;

import com.dorbevia.delivery.R;
import com.dorbevia.delivery.data.rest.ApiClient;
import com.dorbevia.delivery.data.rest.ApiInterface;
import com.dorbevia.delivery.model.BaseResponse;
import com.dorbevia.delivery.model.deliveredorders.DeliveredOrderRequest;
import com.dorbevia.delivery.model.deliveredorders.DeliveredResponse;
import com.dorbevia.delivery.util.NetworkUtils;
import com.dorbevia.delivery.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class DeliveredOrderModal implements DeliveredOrderContractor.Modal {

    private CompositeDisposable disposable = new CompositeDisposable();
    ApiInterface apiInterface;
    DeliveredOrderPresenter presenter;
    public DeliveredOrderModal(DeliveredOrderPresenter presenter, Context context) {
        this.presenter = presenter;
        apiInterface = ApiClient.getApiInterface();
    }


    @Override
    public Disposable requestDeliveredOrders(DeliveredOrderRequest request) {
        DisposableSingleObserver<BaseResponse<DeliveredResponse>> o = new DisposableSingleObserver<BaseResponse<DeliveredResponse>>() {
            @Override
            public void onSuccess(BaseResponse<DeliveredResponse> response) {
                // This 401 is read from the response body's code, not the HTTP status; a non-2xx
                // HTTP status reaches onError as an HttpException instead.
                if(response.getCode() == 401){
                    presenter.loggedInByOtherError(response.getMessage());
                }else {
                    presenter.deliveredOrderSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Order matters: SocketTimeoutException is a subclass of IOException, so it must
                // be tested first to get the timeout message rather than the generic network one.
                if (e instanceof HttpException) {
                    ResponseBody responseBody = ((HttpException) e).response().errorBody();
                    presenter.deliveredOrderError(NetworkUtils.getErrorMessage(responseBody));
                }else if(e instanceof SocketTimeoutException){
                    presenter.deliveredOrderError(ResourceUtils.getString(R.string.time_out_error));
                }else if(e instanceof IOException){
                    presenter.deliveredOrderError(ResourceUtils.getString(R.string.network_error));
                }else {
                    presenter.deliveredOrderError(e.getMessage());
                }
            }
        };
        // The call runs on the io scheduler and results are delivered on the main thread, so
        // presenter callbacks can update views directly.
        apiInterface.getDeliveredOrders(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(o)
        ;
        disposable.add(o);
        return o;
    }

    @Override
    public void close() {
        disposable.dispose();
    }
}
