/*
 * Implements FreeDriveRepository over FreeDriveService and turns the entities it returns into
 * domain values through the mappers held as fields. The monitor list and the product price are
 * fetched without a token. The code, order status, payment and ephemeral key calls first get a
 * KeycloakToken from AuthTokens and pass its access token to the service. These four chains log
 * any error. A TokenException leads to AuthTokens.refreshToken() and then a fresh call of the same
 * public method, which builds a new chain with the same handling, while every other error is
 * emitted unchanged.
 */
package com.garrino.cdr.data.entity.repository;

import android.content.Context;

import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.data.entity.freefrive.CodeEntity;
import com.garrino.cdr.data.entity.freefrive.MonitorDriveEntity;
import com.garrino.cdr.data.entity.freefrive.OrderLatestEntity;
import com.garrino.cdr.data.entity.freefrive.ProductEntity;
import com.garrino.cdr.data.entity.mapper.CodeMapper;
import com.garrino.cdr.data.entity.mapper.MonitorDriveMapper;
import com.garrino.cdr.data.entity.mapper.OrderLatestMapper;
import com.garrino.cdr.data.entity.repository.datasource.freedrive.FreeDriveService;
import com.garrino.cdr.data.exception.TokenException;
import com.garrino.cdr.domain.freedrive.MonitorDrive;
import com.garrino.cdr.domain.freedrive.Order;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;
import com.garrino.cdr.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.Response;

public class FreeDriveDataRepository implements FreeDriveRepository {

    /**
     * Log tag passed to LogUtils with every caught error.
     */
    private static final String TAG = FreeDriveDataRepository.class.getSimpleName();

    /**
     * Service
     */
    private final FreeDriveService freeDriveService;
    /**
     * Supplies the current token through getToken() and a new one through refreshToken(), and is
     * used by every authenticated call.
     */
    private final AuthTokens authTokens;

    /**
     * Mapper
     */
    private final MonitorDriveMapper monitorDriveMapper = new MonitorDriveMapper();
    /**
     * The mappers are created once per repository and reused across all calls.
     */
    private final CodeMapper codeMapper = new CodeMapper();
    private final OrderLatestMapper orderLatestMapper = new OrderLatestMapper();

    /**
     * FreeDriveDataRepository
     * @param context context
     * @param authManager the signed-in user's tokens
     */
    public FreeDriveDataRepository(Context context, AuthManager authManager) {
        // The service and the token helper are built from the same context, and the AuthManager is
        // only handed to AuthTokens.
        this.freeDriveService = new FreeDriveService(context);
        this.authTokens = new AuthTokens(context, authManager);
    }

    @Override
    public Single<List<MonitorDrive>> getMonitorDriveList(double latitude, double longitude) {

        // Sends the coordinates without a token, and errors from the service reach the caller
        // without logging or retry.
        return freeDriveService.getMonitorList(latitude, longitude)
                .map(new Function<List<MonitorDriveEntity>, List<MonitorDrive>>() {
                    @Override
                    public List<MonitorDrive> apply(@NonNull List<MonitorDriveEntity> monitorDriveEntityList) {
                        return monitorDriveMapper.transform(monitorDriveEntityList);
                    }
                });
    }

    @Override
    public Single<String> getCodeFreeDrive() {

        // The token comes first, then the code request with its access token, then the mapping to
        // a string. The error handler below covers failures in all three steps.
        return authTokens.getToken()
                .flatMap(new Function<KeycloakToken, SingleSource<CodeEntity>>() {
                    @Override
                    public SingleSource<CodeEntity> apply(KeycloakToken keyCloakAccessToken) {
                        return freeDriveService.getCode(keyCloakAccessToken.getAccessToken());
                    }
                })
                .map(new Function<CodeEntity, String>() {
                    @Override
                    public String apply(CodeEntity codeEntity) {
                        return codeMapper.transform(codeEntity);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(@NonNull Throwable throwable) {

                        // Every failure is logged here, including those that are not retried.
                        LogUtils.log(TAG, throwable);

                        // A TokenException triggers a refresh, and if the refresh itself fails,
                        // that error is emitted instead. After a successful refresh the nested
                        // call repeats the full chain, so a second TokenException triggers another
                        // refresh.
                        if (throwable instanceof TokenException) {
                            return authTokens.refreshToken()
                                    .flatMap(new Function<KeycloakToken, SingleSource<? extends String>>() {
                                        @Override
                                        public SingleSource<? extends String> apply(KeycloakToken keyCloakAccessToken) {
                                            // The refreshed token argument is not read, because
                                            // the new call takes its token from getToken() again.
                                            return getCodeFreeDrive();
                                        }
                                    });
                        }

                        // Any other error is emitted again as it is, after logging.
                        return Single.error(throwable);
                    }
                });
    }

    @Override
    public Single<Float> getPriceFreeDrive() {

        // Needs no token, like the monitor list, and errors pass through without logging.
        return freeDriveService.getProduct()
                .map(new Function<ProductEntity, Float>() {
                    @Override
                    public Float apply(@NonNull ProductEntity productEntity) {
                        // Dividing by 100f forces float division: a price of 1250 yields 12.5,
                        // where integer division would give 12.
                        return productEntity.getPrice() / 100f;
                    }
                });
    }

    @Override
    public Single<Order> getStatusFreeDrive() {

        // Follows the same token, fetch, map and retry pattern as getCodeFreeDrive, for the latest
        // order.
        return authTokens.getToken()
                .flatMap(new Function<KeycloakToken, SingleSource<OrderLatestEntity>>() {
                    @Override
                    public SingleSource<OrderLatestEntity> apply(@NonNull KeycloakToken keyCloakAccessToken) {
                        return freeDriveService.getOrderLatest(keyCloakAccessToken.getAccessToken());
                    }
                })
                .map(new Function<OrderLatestEntity, Order>() {
                    @Override
                    public Order apply(OrderLatestEntity orderLatestEntity) {
                        // OrderLatestMapper sets the status from the API string, and its switch
                        // decides which values become OK, WAIT or NONE.
                        return orderLatestMapper.transform(orderLatestEntity);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Order>>() {
                    @Override
                    public SingleSource<? extends Order> apply(@NonNull Throwable throwable) {

                        LogUtils.log(TAG, throwable);

                        if (throwable instanceof TokenException) {
                            return authTokens.refreshToken()
                                    .flatMap(new Function<KeycloakToken, SingleSource<? extends Order>>() {
                                        @Override
                                        public SingleSource<? extends Order> apply(KeycloakToken keyCloakAccessToken) {
                                            return getStatusFreeDrive();
                                        }
                                    });
                        }

                        return Single.error(throwable);
                    }
                });
    }

    /**
     * orderId and source are final so that the anonymous functions below can capture them.
     */
    @Override
    public Single<Response<Void>> payment(final int orderId, final String source) {

        return authTokens.getToken()
                .flatMap(new Function<KeycloakToken, SingleSource<Response<Void>>>() {
                    @Override
                    public SingleSource<Response<Void>> apply(KeycloakToken keyCloakAccessToken) {

                        // The result is the service's Response itself, with no mapping.
                        return freeDriveService.payment(keyCloakAccessToken.getAccessToken(),
                                orderId, source);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Response<Void>>>() {
                    @Override
                    public SingleSource<? extends Response<Void>> apply(@NonNull Throwable throwable) {

                        LogUtils.log(TAG, throwable);

                        if (throwable instanceof TokenException) {
                            return authTokens.refreshToken().flatMap(new Function<KeycloakToken, SingleSource<? extends Response<Void>>>() {
                                @Override
                                public SingleSource<? extends Response<Void>> apply(KeycloakToken keyCloakAccessToken) {
                                    // The retry sends the same orderId and source again, so a
                                    // payment whose first attempt failed on the token is requested
                                    // again with identical values.
                                    return payment(orderId, source);
                                }
                            });
                        }

                        return Single.error(throwable);
                    }
                });
    }

    @Override
    public Single<Boolean> createEphemeralKey() {

        // Follows the same token and retry pattern as payment and emits the service's Boolean
        // result directly, with no mapper.
        return authTokens.getToken()
                .flatMap(new Function<KeycloakToken, SingleSource<? extends Boolean>>() {
                    @Override
                    public SingleSource<? extends Boolean> apply(KeycloakToken keyCloakAccessToken) {
                        return freeDriveService.createEphemeralKey(keyCloakAccessToken.getAccessToken());
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Boolean>>() {
                    @Override
                    public SingleSource<? extends Boolean> apply(@NonNull Throwable throwable) {

                        LogUtils.log(TAG, throwable);

                        if (throwable instanceof TokenException) {
                            return authTokens.refreshToken().flatMap(new Function<KeycloakToken, SingleSource<? extends Boolean>>() {
                                @Override
                                public SingleSource<? extends Boolean> apply(KeycloakToken keyCloakAccessToken) {
                                    // As in the other methods, each retry builds a new chain with
                                    // its own error handler.
                                    return createEphemeralKey();
                                }
                            });
                        }

                        return Single.error(throwable);
                    }
                });
    }
}
