package com.garrino.api.agentSmith.ws;

import com.garrino.api.agentSmith.ws.model.AgentSmithResponse;
import com.garrino.api.agentSmith.ws.model.Transaction;

import java.util.List;

import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AgentSmithService {
    /**
     * Sends the purchase for verification; the answer lists the subscriptions it grants, empty
     * when it grants none.
     */
    @POST("transactions/verify")
    Single<List<AgentSmithResponse>> verify(@Header("Authorization") String authorization, @Body Transaction transaction);
}
