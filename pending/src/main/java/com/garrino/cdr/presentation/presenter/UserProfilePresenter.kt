/*
 * Runs a chat-style profile questionnaire. It loads the user profile and asks the next-question
 * use case which `UserProfile.Info` to ask. For that question it plays a scripted series of bot
 * messages with typing pauses, then has the view show the matching input widget. Each `set…`
 * method writes the answer onto the cached `user`, echoes it as a user message and asks for the
 * next question again; invalid answers replay that question's error messages instead. The `user`,
 * `userInfo` and `startMessage` fields carry state between calls, so `initialize` must have
 * delivered a user before any `set…` method or `showMessage` runs.
 */
package com.garrino.cdr.presentation.presenter

import android.content.Context
import android.text.TextUtils
import com.garrino.cdr.CDRApplication
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.interactor.GetNextQuestion
import com.garrino.cdr.domain.userprofile.interactor.GetUserProfile
import com.garrino.cdr.presentation.view.UserProfileView
import com.cyvivik.garrino.codedelaroute.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class UserProfilePresenter(private val context: Context, private val getUser: GetUserProfile, private val getNextQuestion: GetNextQuestion): BasePresenter<UserProfile.Info>() {


    /**
     * Cached profile, set by the load in `initialize` and changed in place by every `set…` method;
     * reading it before that load succeeds throws `UninitializedPropertyAccessException`.
     */
    lateinit var user: UserProfile
    /**
     * Question currently on screen; `showMessage`, `setText` and `setYesNo` branch on it.
     */
    lateinit var userInfo: UserProfile.Info
    /**
     * True only until the first question has been shown, so the greeting lines from `initMessage`
     * are played once per `initialize`.
     */
    private var startMessage: Boolean = true

    /**
     * Attaches the view and starts the load; `startMessage` is reset so a re-initialised screen
     * greets the user again.
     */
    fun initialize(view: UserProfileView) {
        this.view = view
        showViewLoading()

        startMessage = true
        // `doOnSuccess` caches the user before `flatMap` hands it to `getNextQuestion`, because
        // the message builders later read `user`; work runs on the IO scheduler and results arrive
        // on the main thread for view calls.
        getUser.buildUseCaseSingle()
                .doOnSuccess { this.user = it }
                .flatMap(getNextQuestion::buildUseCaseSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver())
    }

    /**
     * Receives each next question, stores it before `showMessage` reads it, and only then clears
     * `startMessage` so the greeting goes out with the first question.
     */
    override fun showInView(content: UserProfile.Info) {
        this.userInfo = content

        showMessage(false)
        startMessage = false
    }

    /**
     * Builds the bot script for `userInfo` (greeting first, if due) and plays it on a one-second
     * clock. `error` picks the error wording where a question has one.
     */
    private fun showMessage(error: Boolean) {
        val message = ArrayList<String>()
        // Greeting lines, if any, go in first so they play before the question's own lines.
        initMessage(message)

        val messageList: List<String>
        val observable: Observable<Int>

        messageList = when (userInfo) {
            UserProfile.Info.STATUS -> getMessageStatus()
            UserProfile.Info.FIRST_NAME -> getMessageFirstName(error)
            UserProfile.Info.BIRTHDAY -> getMessageBirthday()
            UserProfile.Info.POSTAL -> getMessagePostal(error)
            UserProfile.Info.LEVEL_DIPLOMA -> getMessageLevelDiploma(error)
            UserProfile.Info.DOMAIN -> getMessageDomain(error)
            UserProfile.Info.DRIVING_SCHOOL_STUDENT -> getMessageDrivingSchoolStudent()
            UserProfile.Info.NEWSLETTER_GARRINO -> getMessageNewsletterGarrino()
            UserProfile.Info.NEWSLETTER_PARTNERS -> getMessageNewsletterPartners()
            UserProfile.Info.END -> getMessageEnd()
        }

        message.addAll(messageList)

        // The zip paces the range to one value per second, starting after one second. Example with
        // 3 messages: the range yields 0..6, seven values over about seven seconds; `onNext` shows
        // typing at 0, 2 and 4 and messages 0, 1 and 2 at 1, 3 and 5. Value 6 shows nothing and
        // leaves a pause before completion.
        observable = Observable.zip(
                Observable.range(0, message.size * 2 + 1),
                Observable.interval(1000, 1000, TimeUnit.MILLISECONDS))
        { a, _ -> a }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {

                    // After the last tick, logs a validation event for new users only and asks the
                    // view for the input matching the question. The three yes/no questions share
                    // `renderYesNo`, and END logs nothing.
                    override fun onComplete() {
                        when (userInfo) {
                            UserProfile.Info.STATUS -> {
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_statut")
                                (view as UserProfileView).renderStatus()
                            }
                            UserProfile.Info.FIRST_NAME -> {
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_prenom")
                                (view as UserProfileView).renderText()
                            }
                            UserProfile.Info.BIRTHDAY -> {
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_date_naissance")
                                (view as UserProfileView).renderBirthday()
                            }
                            UserProfile.Info.POSTAL ->
                            {
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_code_postal")
                                (view as UserProfileView).renderNumber()
                            }
                            UserProfile.Info.LEVEL_DIPLOMA ->{
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_niveau")
                                (view as UserProfileView).renderLevel()
                            }
                            UserProfile.Info.DOMAIN ->{
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_domaines")
                                (view as UserProfileView).renderDomain()
                            }
                            UserProfile.Info.DRIVING_SCHOOL_STUDENT ->{
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_auto_ecole")
                                (view as UserProfileView).renderYesNo()
                            }
                            UserProfile.Info.NEWSLETTER_GARRINO ->{
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_newsletter_digi")
                                (view as UserProfileView).renderYesNo()
                            }
                            UserProfile.Info.NEWSLETTER_PARTNERS ->{
                                if (user.isNewUser) CDRApplication.getAnalyticsEngine().logEvent("validation_newsletter_partenaire")
                                (view as UserProfileView).renderYesNo()
                            }
                            // `renderEnd` gets true for HIGH_SCHOOL and STUDENT, the same grouping
                            // `getMessageEnd` uses.
                            UserProfile.Info.END ->
                                (view as UserProfileView).renderEnd(user.situation.status == UserProfile.Status.HIGH_SCHOOL || user.situation.status == UserProfile.Status.STUDENT)
                        }

                    }

                    // Keeps the latest subscription in the presenter's shared `disposable`; each
                    // new script replaces the reference to the previous one.
                    override fun onSubscribe(disposable: Disposable) {
                        this@UserProfilePresenter.disposable = disposable
                    }

                    override fun onNext(count: Int) {
                        // Even ticks show the typing indicator, odd ticks show the next message
                        if (count < message.size * 2) {
                            // Odd counts map to message `count / 2`; for example, count 3 shows
                            // message 1.
                            if ((count + 1) % 2 == 0)
                                (view as UserProfileView).renderMessageBot(message[count / 2])
                            else
                                (view as UserProfileView).renderMessageWaitBot()
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }


    /**
     * Adds the new-user or returning-user greeting only while `startMessage` is true; otherwise
     * `message` stays empty.
     */
    private fun initMessage(message: ArrayList<String>){
        if (startMessage){
            if (user.isNewUser)
                message.addAll(context.resources.getStringArray(R.array.chat_start_new_user))
            else
                message.addAll(context.resources.getStringArray(R.array.chat_start))
        }
    }

    /**
     * Each builder below picks a string-array resource from `user.isNewUser`, and `error` where
     * there is one. The error branch wins over the new-user branch.
     */
    private fun getMessageStatus(): List<String>{
        return when {
            user.isNewUser -> context.resources.getStringArray(R.array.chat_status_new_user).toList()
            else -> context.resources.getStringArray(R.array.chat_status).toList()
        }
    }

    private fun getMessageFirstName(error: Boolean): List<String>{
        return when {
            error -> context.resources.getStringArray(R.array.chat_first_name_error).toList()
            else -> when {
                user.isNewUser -> context.resources.getStringArray(R.array.chat_first_name_new_user).toList()
                else -> context.resources.getStringArray(R.array.chat_first_name).toList()
            }
        }
    }

    private fun getMessageBirthday(): List<String>{
        return when {
            user.isNewUser -> context.resources.getStringArray(R.array.chat_birthday_new_user).toList()
            else -> context.resources.getStringArray(R.array.chat_birthday).toList()
        }
    }

    private fun getMessagePostal(error: Boolean): List<String>{
        return when {
            error -> context.resources.getStringArray(R.array.chat_postal_error).toList()
            else -> when {
                user.isNewUser -> context.resources.getStringArray(R.array.chat_postal_new_user).toList()
                else -> context.resources.getStringArray(R.array.chat_postal).toList()
            }
        }
    }

    private fun getMessageLevelDiploma(error: Boolean): List<String>{
        return when {
            error -> context.resources.getStringArray(R.array.chat_level_error).toList()
            else -> when {
                user.isNewUser -> context.resources.getStringArray(R.array.chat_level_new_user).toList()
                else -> context.resources.getStringArray(R.array.chat_level).toList()
            }
        }
    }

    private fun getMessageDomain(error: Boolean): List<String>{
        return when {
            error -> context.resources.getStringArray(R.array.chat_domain_error).toList()
            else -> when {
                user.isNewUser -> context.resources.getStringArray(R.array.chat_domain_new_user).toList()
                else -> context.resources.getStringArray(R.array.chat_domain).toList()
            }
        }
    }

    private fun getMessageDrivingSchoolStudent(): List<String>{
        return when {
            user.isNewUser -> context.resources.getStringArray(R.array.chat_driving_school_student_new_user).toList()
            else -> context.resources.getStringArray(R.array.chat_driving_school_student).toList()
        }
    }

    /**
     * HIGH_SCHOOL and STUDENT share one wording and every other status shares another, for new and
     * returning users alike.
     */
    private fun getMessageNewsletterGarrino(): List<String>{
        return when {
            user.isNewUser -> when {
                user.situation.status == UserProfile.Status.HIGH_SCHOOL || user.situation.status == UserProfile.Status.STUDENT -> context.resources.getStringArray(R.array.chat_newsletter_garrino_new_user_high_school).toList()
                else -> context.resources.getStringArray(R.array.chat_newsletter_garrino_new_user_other).toList()
            }
            else ->  when {
                user.situation.status == UserProfile.Status.HIGH_SCHOOL || user.situation.status == UserProfile.Status.STUDENT -> context.resources.getStringArray(R.array.chat_newsletter_garrino_high_school).toList()
                else -> context.resources.getStringArray(R.array.chat_newsletter_garrino_other).toList()
            }
        }
    }

    private fun getMessageNewsletterPartners(): List<String>{
        return when {
            user.isNewUser -> context.resources.getStringArray(R.array.chat_newsletter_partners_new_user).toList()
            else -> context.resources.getStringArray(R.array.chat_newsletter_partners).toList()
        }
    }

    /**
     * Ending text depends only on status, not on whether the user is new.
     */
    private fun getMessageEnd(): List<String>{
        return when {
            user.situation.status == UserProfile.Status.HIGH_SCHOOL || user.situation.status == UserProfile.Status.STUDENT -> context.resources.getStringArray(R.array.chat_end_high_school).toList()
            else -> context.resources.getStringArray(R.array.chat_end_other).toList()
        }
    }

    /**
     * Records the status and echoes its label; NONE echoes an empty string. Every other status
     * clears both level and diploma ids, so a level answer given under an earlier status is
     * dropped and must be asked again.
     */
    fun setStatus(status: UserProfile.Status){
        user.situation.status = status
        val userMessage = when(status){
            UserProfile.Status.NONE ->""
            UserProfile.Status.OTHER -> {
                user.situation.level.id = null
                user.situation.diploma.id = null
                context.resources.getString(R.string.status_other)
            }
            UserProfile.Status.PRO -> {
                user.situation.level.id = null
                user.situation.diploma.id = null
                context.resources.getString(R.string.status_pro)
            }
            UserProfile.Status.STUDENT -> {
                user.situation.level.id = null
                user.situation.diploma.id = null
                context.resources.getString(R.string.status_student)
            }
            UserProfile.Status.HIGH_SCHOOL -> {
                user.situation.level.id = null
                user.situation.diploma.id = null
                context.resources.getString(R.string.status_high_school)
            }
        }
        (view as UserProfileView).renderMessageUser(userMessage)

        // The same user object is sent back so the use case can choose the next question from what
        // is now filled in.
        getNextQuestion.buildUseCaseSingle(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver())
    }

    /**
     * Accepts free text for FIRST_NAME and POSTAL only. A first name must consist of letters
     * (including accented Latin-1 letters), apostrophes, spaces or hyphens and be at most 56
     * characters. A postal code is only checked to be at most 5 characters. The text is echoed
     * even when rejected.
     */
    fun setText(text: String){
        var isValid = false
        when(userInfo){
            UserProfile.Info.FIRST_NAME->{
                if(text.matches(Regex("^[A-Za-z\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00ff' -]*"))){
                    if (text.length <= 56){
                        user.firstName = text
                        isValid = true
                    }
                }
            }
            UserProfile.Info.POSTAL -> {
                if (text.length <= 5) {
                    user.postalCode = text
                    isValid = true
                }
            }
            else -> {}
        }

        (view as UserProfileView).renderMessageUser(text)

        // A rejected answer replays the current question's error script; any other question type
        // also lands here because `isValid` stays false.
        if (isValid)
            getNextQuestion.buildUseCaseSingle(user)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDefaultEntityObserver())
        else
            showMessage(true)
    }

    /**
     * Echoes the date as day/month/year, e.g. 5 March 2001 becomes "05/03/2001".
     */
    fun setDate(date: Date){
        user.birthday = date
        val sdf = SimpleDateFormat("dd/MM/yyyy")

        (view as UserProfileView).renderMessageUser(sdf.format(date))

        getNextQuestion.buildUseCaseSingle(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(getDefaultEntityObserver())
    }

    /**
     * Which field gets the answer depends on `userInfo`; for any other question the answer is only
     * echoed and the next question is requested anyway.
     */
    fun setYesNo(yesNo: Boolean){
        when(userInfo){
            UserProfile.Info.NEWSLETTER_GARRINO -> user.newsletters.garriNo = yesNo
            UserProfile.Info.NEWSLETTER_PARTNERS -> user.newsletters.partners  = yesNo
            UserProfile.Info.DRIVING_SCHOOL_STUDENT -> user.drivingSchoolStudent = yesNo
            else ->{}
        }

        (view as UserProfileView).renderMessageUser(
                if (yesNo)
                    context.resources.getString(R.string.chat_yes)
                else
                    context.resources.getString(R.string.chat_no)
        )

        getNextQuestion.buildUseCaseSingle(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver())
    }

    /**
     * With both ids, sets both and echoes the two labels on separate lines. With only a level id,
     * sets the level and leaves the stored diploma id as it was. Without a level id, nothing is
     * stored and the error script replays.
     */
    fun setLevel(levelId: String, levelLabel: String, diplomaId: String, diplomaLabel: String){
        if (!TextUtils.isEmpty(levelId) && !TextUtils.isEmpty(diplomaId)){

                user.situation.level.id = levelId
                user.situation.diploma.id = diplomaId

                (view as UserProfileView).renderMessageUser(levelLabel+"<br>" + diplomaLabel)

                getNextQuestion.buildUseCaseSingle(user)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getDefaultEntityObserver())
        } else if (!TextUtils.isEmpty(levelId) && TextUtils.isEmpty(diplomaId)){

                user.situation.level.id = levelId
                (view as UserProfileView).renderMessageUser(levelLabel)

                getNextQuestion.buildUseCaseSingle(user)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getDefaultEntityObserver())
        } else {
            showMessage(true)
        }
    }

    /**
     * A non-empty domain id replaces the domain and rebuilds the sector list from the given ids.
     * An empty `sectorIdList` stores an empty list, and an empty domain id replays the error
     * script.
     */
    fun setDomain(domainId: String, name: String, sectorIdList: List<String>){
        if (!TextUtils.isEmpty(domainId)){

            user.situation.domain.id = domainId

            val list = ArrayList<UserProfile.Sector>()
            for (id in sectorIdList) {
                val sector = UserProfile.Sector()
                sector.id = id
                list.add(sector)
            }

            user.situation.sectorList = list

            (view as UserProfileView).renderMessageUser(name)

            getNextQuestion.buildUseCaseSingle(user)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDefaultEntityObserver())
        } else {
            showMessage(true)
        }
    }

    /**
     * Lets callers check whether the profile load has finished before calling methods that read
     * `user`.
     */
    fun isUserInit(): Boolean{
        return ::user.isInitialized
    }
}
