/*
 * Builds and caches a Retrofit client for the driving backend and exposes its calls as RxJava
 * Singles that run on the io scheduler. Calls that need a user token pass it to getService(token),
 * which rebuilds the client when the token differs from the cached one, so the auth interceptor
 * carries that token. Calls without a token use an empty token and get no auth header. The class
 * is also Stripe's ephemeral key provider: createEphemeralKey(token) stores the token and a Single
 * emitter and starts the customer session, and Stripe's callback then fetches the key with the
 * stored token and completes that emitter.
 */
package com.garrino.cdr.data.entity.repository.datasource.freedrive;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrino.cdr.data.entity.freefrive.CodeEntity;
import com.garrino.cdr.data.entity.freefrive.MonitorDriveEntity;
import com.garrino.cdr.data.entity.freefrive.OrderLatestEntity;
import com.garrino.cdr.data.entity.freefrive.PaymentEntity;
import com.garrino.cdr.data.entity.freefrive.ProductEntity;
import com.garrino.cdr.data.entity.freefrive.StripeApiEntity;
import com.garrino.cdr.data.service.IServiceFreeDrive;
import com.garrino.cdr.data.source.AuthHeaderProvider;
import com.garrino.cdr.utils.ServerUrl;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.stripe.android.CustomerSession;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FreeDriveService implements EphemeralKeyProvider {

    private final static String TAG = FreeDriveService.class.getSimpleName();

    private final Context context;

    /**
     * service and currentToken change only through the synchronized getService overloads, which
     * keep the cached client matched to the token.
     */
    private IServiceFreeDrive service;
    private String currentToken;
    /**
     * Set by createEphemeralKey(token) and settled by the Stripe key callback; it is replaced on
     * each new subscription.
     */
    private SingleEmitter<Boolean> emitter;

    public FreeDriveService(Context context) {
        this.context = context;
    }

    public Single<List<MonitorDriveEntity>> getMonitorList(double latitude, double longitude) {
        return getService().getMonitorList(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Single<CodeEntity> getCode(String token) {
        return getService(token).getCode()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Single<OrderLatestEntity> getOrderLatest(String token) {
        return getService(token).getOrdersLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Single<ProductEntity> getProduct() {
        return getService().getProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Single<Response<Void>> payment(String token, int id, String paymentMethod) {
        return getService(token).payment(id, new PaymentEntity(paymentMethod))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Single<Boolean> createEphemeralKey(String token) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            // Calling getService here sets currentToken, which the Stripe callback later reuses to
            // authorise the key request.
            getService(token);
            CustomerSession.initCustomerSession(FreeDriveService.this);
            this.emitter = emitter;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
    }

    private synchronized IServiceFreeDrive getService(String token) {
        ensureService(token);
        return service;
    }

    private synchronized IServiceFreeDrive getService() {
        // The empty string marks an anonymous client; getClient adds no auth interceptor for it.
        ensureService("");
        return service;
    }

    // Rebuilds the client whenever the token changes so the auth header matches it
    private void ensureService(String token) {
        // service == null is checked first, so currentToken is not dereferenced before the first
        // build. For example, a client built for "" and then asked for "abc" is rebuilt, while a
        // second request for "abc" reuses it.
        if (service == null || !currentToken.equals(token)) {
            currentToken = token;
            service = getClient().create(IServiceFreeDrive.class);
        }
    }

    private Retrofit getClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new ChuckInterceptor(context));

        // TextUtils.isEmpty is true for both null and empty tokens, so neither adds an
        // Authorization header.
        if(!TextUtils.isEmpty(currentToken)) {
            builder.addInterceptor(new AuthHeaderProvider(currentToken));
        }

        return new Retrofit.Builder()
                .baseUrl(ServerUrl.serverUrl("https://api.driving-app.example/driving/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    @Override
    public void createEphemeralKey(@NonNull String apiVersion, @NonNull EphemeralKeyUpdateListener keyUpdateListener) {

        // The key body is handed to Stripe as a raw string. Success or failure of this request
        // also settles the Single returned by createEphemeralKey(token), unless that Single has
        // been disposed.
        getService(currentToken).createEphemeralKey(new StripeApiEntity(apiVersion))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            String ephemeralKey = response.string();
                            keyUpdateListener.onKeyUpdate(ephemeralKey);
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(true);
                            }
                        } catch (IOException e) {
                            // A failure while reading the body is reported through the same
                            // emitter rather than to Stripe's listener.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                });
    }
}
