package com.garrino.api.agentSmith;

import com.garrino.api.agentSmith.ws.model.AgentSmithResponse;
import com.garrino.api.agentSmith.ws.model.Transaction;

import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Entry point of the payment service: verifies a store purchase for the signed-in user.
 */
public class AgentSmith {

    private AgentSmith() {
    }

    /**
     * Without an access token the service cannot tie the purchase to a user: the call fails.
     */
    public static Single<List<AgentSmithResponse>> verify(String accessToken, Transaction transaction) {
        if (accessToken == null) {
            return Single.error(new IllegalStateException("Utilisateur non connecté"));
        }
        return AgentSmithApi.getInstance()
                .verify("Bearer " + accessToken, transaction)
                .subscribeOn(Schedulers.io());
    }
}
