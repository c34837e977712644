package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.freefrive.CodeEntity
import com.garrino.cdr.data.entity.freefrive.MonitorDriveEntity
import com.garrino.cdr.data.entity.freefrive.OrderLatestEntity
import com.garrino.cdr.data.entity.freefrive.PaymentEntity
import com.garrino.cdr.data.entity.freefrive.ProductEntity
import com.garrino.cdr.data.entity.freefrive.StripeApiEntity
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The free-drive API, relative to its base URL. The monitor list and the product need no user;
 * the code, the orders and the ephemeral key go with the user's bearer token.
 */
interface IServiceFreeDrive {

    @GET("monitors")
    fun getMonitorList(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): Single<List<MonitorDriveEntity>>

    @GET("code")
    fun getCode(): Single<CodeEntity>

    @GET("orders/latest")
    fun getOrdersLatest(): Single<OrderLatestEntity>

    @GET("product")
    fun getProduct(): Single<ProductEntity>

    /**
     * Pays order id with the card source; only the status of the reply matters.
     */
    @POST("orders/{id}/payment")
    fun payment(@Path("id") id: Int, @Body payment: PaymentEntity): Single<Response<Void>>

    /**
     * The reply body is the ephemeral key as Stripe wants it, handed on unparsed.
     */
    @POST("ephemeral_keys")
    fun createEphemeralKey(@Body stripeApi: StripeApiEntity): Single<ResponseBody>
}
