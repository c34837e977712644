/*
 * Implements UserRepository on top of the auth manager's token and a UserDataStore created here.
 * Role and premium checks run only while the auth manager reports a connection, map the token
 * through RoleMapper inside an Rx Single, and return false or Role.NONE on any error. The premium
 * checks also pass their result to premiumEvent, which updates analytics and the time-session
 * flag. Quiz counts, scores and averages come from the store, with light mapping.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.cdr.data.database.UserDataStore
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.data.mapper.RoleMapper
import com.garrino.cdr.data.mapper.quizListMapper
import com.garrino.cdr.data.mapper.scoreListMapper
import com.garrino.cdr.data.mapper.userMapper
import com.garrino.cdr.utils.log
import com.garrino.cdr.data.utils.setShouldRegisterTimeSession
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.user.Role
import com.garrino.cdr.domain.user.Score
import com.garrino.cdr.domain.user.User
import com.garrino.cdr.domain.user.repository.UserRepository
import com.garrino.data.R
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import java.util.concurrent.TimeUnit

private const val TAG = "UserDataRepository"

class UserDataRepository(
		private val context: Context,
		private val authManager: AuthManager
) : UserRepository {

	private val userDataStore = UserDataStore()


	override fun isConnected(): Boolean = authManager.isConnected()

	override fun isPremium(): Single<Boolean> = when {
		// The false from onErrorReturn still reaches doOnSuccess, so a failed token mapping tags
		// the user "inscrit" and turns time-session registration off.
		isConnected() -> rxSingle { RoleMapper.mapRole(authManager.getToken()).isPremium }
			.onErrorReturn { error ->
				log(TAG, error)
				false
			}
			.doOnSuccess { isPremium -> premiumEvent(isPremium) }
		else -> Single.just(false)
	}

	override fun isPremiumAssisted(): Single<Boolean> = when {
		isConnected() -> rxSingle { RoleMapper.mapRole(authManager.getToken()) == Role.PREMIUM_ASSISTED }
            .onErrorReturn { error ->
	            log(TAG, error)
	            false
            }
            .doOnSuccess { isPremium -> premiumEvent(isPremium) }
		else -> Single.just(false)
	}

	override fun getRole(): Single<Role> = when {
		isConnected() -> rxSingle {
            // Uses refreshToken rather than getToken, so a refresh failure also ends as Role.NONE.
            val token = authManager.refreshToken()
            RoleMapper.mapRole(token)
        }
            .onErrorReturn { error ->
	            log(TAG, error)
	            Role.NONE
            }
		else -> Single.just(Role.NONE)
	}

	override val id: Int get() = userDataStore.getId()

	/**
	 * Emits only after one second; with no token the Single fails with the localized
	 * not-authenticated message, since no fallback is applied.
	 */
	override fun userDetails(): Single<User> = Single.timer(1, TimeUnit.SECONDS)
		.flatMap {
			rxSingle { authManager.getToken() ?: error(context.getString(R.string.error_not_authenticated)) }
				.map { userMapper(it) }
		}

	override fun logout() {
		Intercom.client().logout()
		AnalyticsEngine.getInstance(context).logUserProperty("non-inscrit")
        authManager.logOut()
    }

    override fun getNbQuizzesEnd(minCreatedAt: Long, minQuestions: Int): Single<Int> = userDataStore.getNbQuizzesEnd(minCreatedAt, minQuestions)

    /**
     * Minimums of 0 and 0 count every finished quiz; both queries must succeed before the sum
     * emits, e.g. 3 started and 5 ended gives 8.
     */
    override fun getNbQuizzesStartedAndEnd(): Single<Int> = Single.zip(userDataStore.getNbQuizzesStarted(), userDataStore.getNbQuizzesEnd(0, 0)) { nbQuizzesStarted, nbQuizzesEnd -> nbQuizzesStarted + nbQuizzesEnd }

    override fun getScoreList(examId: Int): Single<List<Score>> = userDataStore.getScoreList(examId)
				.map { scoreDataBaseList -> scoreListMapper(scoreDataBaseList).sortedBy { it.createdAt } }

    override fun getQuizFailedList(userId: Int): Single<List<Quiz>> = userDataStore.getQuizFailedList().map { quizListMapper(userId, it) }

    override fun getAverage(examId: Int): Single<Float> = userDataStore.average(examId)

    /**
     * Premium gives "premium" with registration on, anything else "inscrit" with it off.
     */
    private fun premiumEvent(isPremium: Boolean) {
        when {
            isPremium -> {
                AnalyticsEngine.getInstance(context).logUserProperty("premium")
                context.setShouldRegisterTimeSession(true)
            }
            else -> {
                AnalyticsEngine.getInstance(context).logUserProperty("inscrit")
                context.setShouldRegisterTimeSession(false)
            }
        }
    }
}
