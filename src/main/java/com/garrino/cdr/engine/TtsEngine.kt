/*
 * Wraps the Android TextToSpeech engine to read lists of French text aloud. Construction calls
 * init at once, and init can be called again to rebuild the engine. The engine only becomes ready
 * if French is reported as fully available and can be set. speak trims each item and uses the
 * trimmed text as the utterance id, so the progress listener's onDone receives the text that
 * finished. After destroy every method does nothing until init is called again.
 */
package com.garrino.cdr.engine

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import com.garrino.cdr.utils.log
import java.util.Locale

private const val TAG = "TtsEngine"

class TtsEngine(private val context: Context) {

    interface OnInitListener {
        fun onInit()
    }

    interface OnProgressListener {
        fun onDone(text: String)
    }

    /**
     * Cleared at the start of every init and set true only inside the init callback, after French
     * has been applied.
     */
    var isReady = false
        private set

    /**
     * Null after destroy, and every use goes through a safe call, so calls in that state do
     * nothing.
     */
    private var textToSpeech: TextToSpeech? = null
    private var initListener: OnInitListener? = null
    private var progressListener: OnProgressListener? = null

    /**
     * Starts the engine with no listener; a later init(listener) shuts this instance down and
     * creates a new one.
     */
    init {
        init(null)
    }

    fun isSpeaking(): Boolean =
        textToSpeech?.isSpeaking == true

    @Suppress("DEPRECATION")
    fun init(listener: OnInitListener?) {
        isReady = false
        this.initListener = listener
        // Shuts the previous engine down before replacing it, so only one instance is held.
        textToSpeech?.shutdown()
        // The callback reads the field rather than a captured value, so it acts on whatever engine
        // is current when it runs.
        textToSpeech = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS &&
                textToSpeech?.isLanguageAvailable(Locale.FRENCH) == TextToSpeech.LANG_AVAILABLE) {
                try {
                    textToSpeech!!.language = Locale.FRENCH
                    isReady = true
                    this.initListener?.onInit()
                } catch (e: IllegalArgumentException) {
                    log(TAG, e)
                }
            }
        })
    }

    /**
     * The wrapper is registered only on the engine that exists now, and a later init builds a new
     * engine without it; at callback time it reads the field, so the latest listener is used.
     */
    fun setOnProgressListener(listener: OnProgressListener) {
        this.progressListener = listener
        textToSpeech?.apply {
            if (listener == null) {
                setOnUtteranceProgressListener(null)
            } else {
                setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) {
                        // Nothing to do
                    }

                    @Suppress("DEPRECATION")
                    override fun onDone(utteranceId: String) {
                        // Utterance ids are set by speak to the trimmed item text, so this passes
                        // along the text that finished.
                        this@TtsEngine.progressListener?.onDone(utteranceId)
                    }

                    @Suppress("DEPRECATION")
                    override fun onError(utteranceId: String) {
                        // Nothing to do
                    }
                })
            }
        }
    }

    @Suppress("DEPRECATION")
    fun stop() {
        textToSpeech?.stop()
    }

    fun destroy() {
        // Detaches the progress callback before shutdown so no completion arrives for discarded
        // utterances.
        textToSpeech?.setOnUtteranceProgressListener(null)
        textToSpeech?.shutdown()
        textToSpeech = null
        initListener = null
        progressListener = null
    }

    @Suppress("DEPRECATION")
    fun speak(speech: List<String>, active: Boolean) {
        // Iterates over a copy, so changes the caller makes to its list during the loop have no
        // effect.
        val localSpeech = ArrayList(speech)
        if (localSpeech.isEmpty() || textToSpeech == null) return

        // One map is reused for all items; the utterance id is overwritten on each pass, and the
        // volume key stays set for the whole call.
        val params = HashMap<String, String>()
        var first = true
        for (i in 0 until localSpeech.size) {
            val text: CharSequence = localSpeech[i]
            if (TextUtils.isEmpty(text)) continue
            // Trims leading and trailing whitespace
            var strip = false
            var start = 0
            var end = text.length - 1
            // Moves start past characters up to ' ', then moves end back. For "  hi " this gives
            // start 2 and end 3, which becomes "hi". An all-blank item ends with start equal to
            // its length and gives "".
            while (start <= end) {
                val match = text[if (strip) end else start] <= ' '
                if (strip) {
                    if (match) end-- else break
                } else {
                    if (match) start++ else strip = true
                }
            }
            end += 1
            params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = text.subSequence(start, end).toString()
            if (!active) {
                // Volume "0" queues the utterance silently, so completion callbacks still fire.
                params[TextToSpeech.Engine.KEY_PARAM_VOLUME] = "0"
            }
            // The first non-empty item flushes whatever is queued or playing; the rest are appended
            // after it.
            if (first) {
                first = false
                strip = false
                start = 0
                end = text.length - 1
                while (start <= end) {
                    val match = text[if (strip) end else start] <= ' '
                    if (strip) {
                        if (match) end-- else break
                    } else {
                        if (match) start++ else strip = true
                    }
                }
                end += 1
                textToSpeech?.speak(text.subSequence(start, end).toString(), TextToSpeech.QUEUE_FLUSH, params)
            } else {
                strip = false
                start = 0
                end = text.length - 1
                while (start <= end) {
                    val match = text[if (strip) end else start] <= ' '
                    if (strip) {
                        if (match) end-- else break
                    } else {
                        if (match) start++ else strip = true
                    }
                }
                end += 1
                textToSpeech?.speak(text.subSequence(start, end).toString(), TextToSpeech.QUEUE_ADD, params)
            }
            // Adds a 750 ms pause after every item, including the last, with no params.
            textToSpeech?.playSilence(750, TextToSpeech.QUEUE_ADD, null)
        }
    }
}
