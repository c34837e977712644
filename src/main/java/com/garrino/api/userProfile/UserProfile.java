package com.garrino.api.userProfile;

import com.garrino.api.userProfile.ws.model.User;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;

import static com.garrino.cdr.utils.ServerUrl.serverUrl;

/**
 * The signed-in user's profile on the user-profile API (users/me), for the bearer token given.
 */
public class UserProfile {

    interface UserService {
        @GET("me")
        Observable<User> me(@Header("Authorization") String authorization);
    }

    public static Observable<User> me(String accessToken) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl(UserProfileConfig.getApiServiceUrl() + "users/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserService.class)
                .me("Bearer " + accessToken);
    }
}
