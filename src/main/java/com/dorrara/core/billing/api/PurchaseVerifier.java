package com.dorrara.core.billing.api;

import com.dorrara.core.billing.callback.purchase.verify.VerifyCallback;
import com.dorrara.core.network.ResponseSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sends a purchase to the server (POST /v3/user/transactions/), which alone decides whether it
 * is paid: only a 2xx answer counts as verified; any other answer or a failed call is a failure.
 */
public class PurchaseVerifier {

    public static void verify(String verifyString, final VerifyCallback callback) {
        // The string is sent as the JSON body as it stands; nothing here checks it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), verifyString);
        // The call runs on the io scheduler and its answer is delivered on the main thread, so the
        // callback may touch views.
        RetrofitServiceFactory.create(RxUserAPI.class).verifyPurchaseToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    protected void onSuccess(Response<ResponseBody> response) {
                        // Reached only for a 2xx answer, the sole case counted as verified.
                        callback.onSuccess();
                    }

                    @Override
                    protected void onFailure(Response<ResponseBody> response) {
                        // Non-2xx answers and failed calls both end here; the callback gets no
                        // detail of which.
                        callback.onFailure();
                    }
                });
    }
}
