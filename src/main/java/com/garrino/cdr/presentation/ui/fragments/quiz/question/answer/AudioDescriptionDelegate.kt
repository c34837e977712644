/*
 * Plays a question's spoken description, either as a recorded audio file through a MediaPlayer or
 * as a list of strings read by the TtsEngine. speak picks the file when the question has an
 * audioDescription and otherwise builds the string list. That list is state shared with the
 * engine's progress callback, which removes each finished string; when it empties, or when the
 * player completes, isSpeechDone is set and the listener is told. saveState and restoreState carry
 * the pending strings across recreation, and release frees the player once the owner is done with
 * it.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.answer

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import com.garrino.asset.manager.AssetManager
import com.garrino.asset.manager.internal.model.AssetMedia
import com.garrino.cdr.engine.TtsEngine
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel
import com.garrino.cdr.presentation.model.learning.SubQuestionDetailsModel
import com.garrino.cdr.utils.isQuestionAudioDescriptionEnabled
import com.cyvivik.garrino.codedelaroute.R

/**
 * Delegate audio description comportements to this class
 */
class AudioDescriptionDelegate(
        private val applicationContext: Context,
        private val ttsEngine: TtsEngine,
        private val recreateSpeech: Boolean,
        private val listener: OnSpeechDoneListener,
        private val startCondition: () -> Boolean,
) {
    interface OnSpeechDoneListener {
        fun onSpeechDone()
    }

    companion object {
        /**
         * Bundle key under which the pending string list is saved and restored.
         */
        private const val STATE_TTS = "STATE_TSS"
    }

    private val player: MediaPlayer by lazy { MediaPlayer() }
    /**
     * Strings still to be spoken, in order; each one is removed as the engine reports it done, so
     * an empty list means nothing is pending.
     */
    private lateinit var textToSpeech: ArrayList<String>
    /**
     * Id of the audio file loaded in the player; a repeat request for the same id restarts the
     * prepared player instead of reloading it, and each stop path resets it to null to force a
     * reload.
     */
    private var currentOkulusId: String? = null
    /**
     * Only ever set to true here; nothing in this class sets it back to false.
     */
    var isSpeechDone: Boolean = false
        private set

    init {
        textToSpeech = ArrayList()
        // Engine start-up completes later, so a list built by speak before isReady became true is
        // spoken here if startCondition allows.
        ttsEngine.init(object : TtsEngine.OnInitListener {
            override fun onInit() {
                if (startCondition()) {
                    ttsEngine.speak(textToSpeech, applicationContext.isQuestionAudioDescriptionEnabled())
                }
            }
        })
        ttsEngine.setOnProgressListener(object : TtsEngine.OnProgressListener {
            override fun onDone(text: String) {
                textToSpeech.remove(text)
                if (textToSpeech.isEmpty()) {
                    isSpeechDone = true
                    listener.onSpeechDone()
                }
            }
        })

        player.setAudioAttributes(
                AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
        )
        // Runs when prepareAsync finishes; if the condition or setting is off, the file stays
        // prepared and a later speak with the same id starts it.
        player.setOnPreparedListener {
            if (startCondition.invoke() && applicationContext.isQuestionAudioDescriptionEnabled()) {
                player.start()
            }
        }

        player.setOnCompletionListener {
            isSpeechDone = true
            listener.onSpeechDone()
        }
    }

    fun speak(questionDetailModel: QuestionDetailsModel, subQuestionDetailModelList: List<SubQuestionDetailsModel>) {
        if (questionDetailModel.audioDescription != null) {
            speakAudioFile(questionDetailModel.audioDescription.okulusId)
        } else {
            speakTextToSpeech(questionDetailModel, subQuestionDetailModelList)
        }
    }

    private fun speakAudioFile(
            okulusId: String
    ) {
        // For example, speak twice with id "x": the first call loads and prepares it, and the
        // second only calls start on the player.
        if (okulusId != currentOkulusId) {
            currentOkulusId = okulusId
            val assetMedia = AssetMedia.Builder(okulusId).build()
            val file = AssetManager.getFile(assetMedia)
            var uri: Uri? = null
            // A locally stored copy of the asset is used when present; otherwise the player
            // streams from the asset URL.
            if (file.exists()) {
                uri = Uri.fromFile(file)
            } else {
                val url = AssetManager.getUrl(assetMedia)
                uri = Uri.parse(url)
            }
            // Reset returns the player to idle, as setDataSource needs when a previous source is
            // loaded.
            player.reset()
            player.setDataSource(applicationContext, uri)
            player.prepareAsync()
        } else if (startCondition.invoke() && applicationContext.isQuestionAudioDescriptionEnabled()) {
            player.start()
        }
    }

    private fun speakTextToSpeech(questionDetailModel: QuestionDetailsModel, subQuestionDetailModelList: List<SubQuestionDetailsModel>) {
        // Reuse the existing speech unless it must be recreated
        if (textToSpeech.isNotEmpty() && !recreateSpeech) {
            if (ttsEngine.isReady) {
                ttsEngine.speak(textToSpeech, applicationContext.isQuestionAudioDescriptionEnabled())
            }
        } else {
            // Stop if speaking before restart
            if (ttsEngine.isSpeaking()) {
                ttsEngine.stop()
            }
            // Create TextToSpeech and start speech
            createSpeech(questionDetailModel, subQuestionDetailModelList)
            // If the engine is not ready yet, the onInit callback in init speaks the new list
            // instead.
            if (startCondition.invoke() && ttsEngine.isReady) {
                ttsEngine.speak(textToSpeech, applicationContext.isQuestionAudioDescriptionEnabled())
            }
        }
    }

    /**
     * Adds the explanation only when nothing is pending; otherwise the pending strings are spoken
     * again and the explanation is not added. Does nothing while the engine is not ready.
     */
    fun startExplanationTextToSpeech( explanation: String) {
        if (ttsEngine.isReady) {
            if (textToSpeech.isEmpty()) {
                // Stop if speaking before restart
                if (ttsEngine.isSpeaking()) {
                    ttsEngine.stop()
                }

                textToSpeech.add(explanation)
            }

            // Start speech
            ttsEngine.speak(textToSpeech, applicationContext.isQuestionAudioDescriptionEnabled())
        }
    }

    /**
     * Drops the first pending string; for [q, label, a] it speaks the last two with the flag
     * false, and for a single string it marks speech done, notifies and stops. The player is
     * stopped and its id forgotten either way.
     */
    fun disableTextToSpeech() {
        if (textToSpeech.isNotEmpty()) {
            textToSpeech.removeAt(0)
            if (textToSpeech.isEmpty()) {
                isSpeechDone = true
                listener.onSpeechDone()
                ttsEngine.stop()
            } else {
                ttsEngine.speak(textToSpeech, false)
            }
        }
        player.stop()
        currentOkulusId = null
    }

    /**
     * Builds question text, then per sub-question its text and a label plus text for each answer.
     * With question "Q", two answers "A" and "B": [Q, label1, A, label2, B]. Empty texts are
     * skipped, but numbering uses the answer's position, so a blank answer leaves a gap.
     */
    private fun createSpeech(questionDetailModel: QuestionDetailsModel, subQuestionDetailModelList: List<SubQuestionDetailsModel>) {
        val speech = ArrayList<String>()

        val text = questionDetailModel.text
        if (!text.isNullOrEmpty()) {
            speech.add(text)
        }
        for (subQuestionDetailModel in subQuestionDetailModelList) {
            if (!subQuestionDetailModel.text.isNullOrEmpty()) {
                speech.add(subQuestionDetailModel.text)
            }
            val answerDetailModelList = subQuestionDetailModel.answerDetailModelList
            val size = answerDetailModelList.size
            for (i in 0 until size) {
                val answerDetailModel = answerDetailModelList[i]
                if (!answerDetailModel.text.isNullOrEmpty()) {
                    var answer = applicationContext.getString(R.string.answer)
                    if (size > 1) {
                        // String plus Int appends the digits, so index 1 gives the label followed
                        // by "2"; a single answer gets no number.
                        answer += i + 1
                    }
                    speech.add(answer)
                    speech.add(answerDetailModel.text)
                }
            }
        }

        // Replaces the list object rather than filling the old one.
        textToSpeech = speech
    }

    /**
     * Empties the pending list, unlike stop, so the next text speak rebuilds it; the player reset
     * and null id force the file to be reloaded.
     */
    fun clearSpeech() {
        textToSpeech.clear()
        ttsEngine.stop()

        player.stop()
        player.reset()
        currentOkulusId = null
    }

    fun saveState(outState: Bundle): Bundle {
        outState.putStringArrayList(STATE_TTS, textToSpeech)
        return outState
    }

    fun restoreState(savedInstanceState: Bundle) {
        // Text to speech
        val textToSpeech = savedInstanceState.getStringArrayList(STATE_TTS)
        if (textToSpeech != null) {
            // A missing key leaves the current list untouched.
            this.textToSpeech = textToSpeech
        }
    }

    /**
     * Keeps the pending strings, so a later speak with recreateSpeech false resumes them.
     */
    fun stop() {
        ttsEngine.stop()
        player.stop()
        currentOkulusId = null
    }

    /**
     * The player is a lazy val and is not recreated, so this delegate must not play after release.
     */
    fun release() {
        player.release()
    }
}
