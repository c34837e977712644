/*
 * Signs the user in and builds a domain User, reports the user's role to Intercom, OneSignal and
 * the analytics engine, answers subscription questions, and reads quiz statistics from the local
 * user database. connect chains DigiAuth token retrieval into either a profile fetch or, on older
 * Android, a read of the token's own claims. Any failure along that chain resets the reported role
 * to non-registered before the error is passed on. Subscription checks ask DigiAuth only while
 * connected and otherwise answer false. The statistics methods delegate to DatabaseUserDataStore,
 * and failed quizzes and scores are mapped to domain objects.
 */
package com.garrino.cdr.data.entity.repository;

import android.os.Build;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.api.userProfile.UserProfile;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.data.entity.mapper.QuizMapper;
import com.garrino.cdr.data.entity.mapper.ScoreMapper;
import com.garrino.cdr.data.entity.mapper.UserMapper;
import com.garrino.cdr.data.entity.repository.datasource.database.DatabaseUserDataStore;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.user.Score;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.cdr.presentation.utils.OneSignalUtils;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.ScoreDataBase;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserDataRepository implements UserRepository {

    private final static String TAG = UserDataRepository.class.getSimpleName();

    private final UserMapper userMapper;
    private final QuizMapper quizMapper;
    private final ScoreMapper scoreMapper;
    private final DatabaseUserDataStore databaseUserDataStore;

    public UserDataRepository() {
        databaseUserDataStore = new DatabaseUserDataStore();
        userMapper = new UserMapper();
        quizMapper = new QuizMapper();
        scoreMapper = new ScoreMapper();
    }

    @Override
    public Single<User> connect(AuthenticationType authenticationType) {
         // The token Single becomes an Observable so it can be flat-mapped into UserProfile.me.
         // singleOrError then turns it back into a Single, which fails if the chain emits no user
         // or more than one.
         return DigiAuth.getToken(authenticationType)
             .toObservable()
             .flatMap(new Function<KeyCloakAccessToken, Observable<User>>() {
               @Override
               public Observable<User> apply(@NonNull final KeyCloakAccessToken accessToken)
               {

                   // Only API level 19 and above query the profile service. Lower levels use the
                   // token branch below.
                   if (Build.VERSION.SDK_INT > 18) {

                       return UserProfile.me(accessToken.getAccessTokenString())
                           .onErrorResumeNext(new Function<Throwable, Observable<com.garrino.api.userProfile.ws.model.User>>() {
                             @Override
                             public Observable<com.garrino.api.userProfile.ws.model.User> apply(@NonNull Throwable throwable)
                             {
                               // log out and reThrow exception
                               DigiAuth.logout();
                               // A failed profile fetch logs the user out of DigiAuth and then
                               // re-emits the same error, which the outer handler also receives.
                               return Observable.error(throwable);
                             }
                           })
                           .map(new Function<com.garrino.api.userProfile.ws.model.User, User>() {
                             @Override
                             public User apply(@NonNull com.garrino.api.userProfile.ws.model.User user)
                             {
                               final User domainUser = userMapper.transform(accessToken, user);

                               // These side effects run inside map, so they happen once for each
                               // profile emitted, and only on this branch.
                               Intercom.client().registerIdentifiedUser(Registration.create().withEmail(domainUser.getEmail()));

                               OneSignalUtils.sendRole(domainUser.isPremium());

                               // The analytics property records "premium" or "inscrit" depending
                               // on the mapped user's premium flag.
                               if (domainUser.isPremium()) {
                                 CDRApplication.getAnalyticsEngine().logUserProperty("premium");
                               } else {
                                 CDRApplication.getAnalyticsEngine().logUserProperty("inscrit");
                               }

                               return domainUser;
                             }
                           });

                   // NOTE: On API level 18 and below, the user is built from the token instead of the UserProfile API
                   } else {

                       // Here the User has only the email from the token payload and a premium
                       // flag set when the token carries the "abonne" client role. This branch
                       // makes no Intercom, OneSignal or analytics calls.
                       final User domainUser = new User();
                       domainUser.setEmail(accessToken.getPayload().getEmail());
                       domainUser.setPremium(accessToken.hasClientRole("abonne"));

                       return Observable.just(domainUser);

                   }

               }
           }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends User>>() {
                 @Override
                 public ObservableSource<? extends User> apply(Throwable throwable)
                 {
                   OneSignalUtils.sendRole(false);
                   CDRApplication.getAnalyticsEngine().logUserProperty("non-inscrit");
                   return Observable.error(throwable);
                 }
             })
             .singleOrError();
    }

    @Override
    public Single<User> details() {
        // The User is built from the token alone, with no profile request and none of the role
        // reporting that connect does.
        return DigiAuth.getToken(false).map(new Function<KeyCloakAccessToken, User>() {
          @Override
          public User apply(@android.support.annotation.NonNull KeyCloakAccessToken keyCloakAccessToken)
          {
            return userMapper.transform(keyCloakAccessToken);
          }
        });
    }

    @Override
    public boolean isConnected() {
        return DigiAuth.isConnected();
    }

    @Override
    public Single<Boolean> isPremium() {
        // Errors from the subscription check are logged and replaced with false, so this Single
        // does not fail because of DigiAuth.
        if (isConnected()) {
            return DigiAuth.isSubscribed()
            .onErrorReturn(new Function<Throwable, Boolean>()
            {
              @Override
              public Boolean apply(Throwable throwable)
              {
                LogUtils.log(TAG, throwable);
                return false;
              }
            });
        } else {
            return Single.just(false);
        }
    }

  @Override
  public Single<Boolean> isPremiumAssisted() {
    // Unlike isPremium, errors from hasClientRole are not replaced here, so they reach the
    // subscriber.
    if (isConnected()) {
        return DigiAuth.hasClientRole("abonne_coach");
    } else {
      return Single.just(false);
    }
  }

  /**
   * This makes the same OneSignal and analytics reset as a failed connect, and it also ends the
   * Intercom and DigiAuth sessions.
   */
  @Override
  public void logout() {

      // Android Intercom
      Intercom.client().logout();

      // OneSignal logout
      OneSignalUtils.sendRole(false);
      CDRApplication.getAnalyticsEngine().logUserProperty("non-inscrit");

      // DigiAuth logout
      DigiAuth.logout();
  }

    @Override
    public Single<Integer> getNbQuizzesEnd(long betweenTimeStamp) {
        return databaseUserDataStore.getNbQuizzesEnd(betweenTimeStamp);
    }

    @Override
    public Single<List<Quiz>> getQuizFailedList() {
        return databaseUserDataStore.getQuizFailedList().map(new Function<List<QuizDataBase>, List<Quiz>>() {
            @Override
            public List<Quiz> apply(@NonNull List<QuizDataBase> quizDataBaseList) {
                return quizMapper.transform(quizDataBaseList);
            }
        });
    }

    @Override
    public Single<List<Score>> getScoreList() {
        return databaseUserDataStore.getScoreList().map(new Function<List<ScoreDataBase>, List<Score>>() {
            @Override
            public List<Score> apply(@NonNull List<ScoreDataBase> scoreDataBaseList) {
                List<Score> scores = scoreMapper.transform(scoreDataBaseList);
                // The mapper's list is sorted in place by creation time, oldest first, so
                // timestamps 300, 100 and 200 come out as 100, 200 and 300.
                Collections.sort(scores, new Comparator<Score>() {
                    @Override
                    public int compare(Score o1, Score o2) {
                        // Long.valueOf boxes the first timestamp so compareTo can order the two
                        // values.
                        return Long.valueOf(o1.getCreatedAt()).compareTo(o2.getCreatedAt());
                    }
                });
                return scores;
            }
        });
    }

    @Override
    public Single<Float> average() {
        return databaseUserDataStore.average();
    }

    @Override
    public int getId(String title) {
        return databaseUserDataStore.getId(title);
    }
}
