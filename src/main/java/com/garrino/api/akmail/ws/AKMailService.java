/*
 * Retrofit endpoint that POSTs a MailRequest as the JSON body and emits the reply as an array of
 * MailSuccess.
 */
package com.garrino.api.akmail.ws;

import com.garrino.api.akmail.ws.model.request.MailRequest;
import com.garrino.api.akmail.ws.model.response.MailSuccess;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AKMailService {

    @POST("/message/send")
    Observable<MailSuccess[]> sendMail(@Body MailRequest request);

}
