/*
 * Plays a video from a URI, starting at a given position, and returns the player's current
 * position to the caller as the activity result when it closes. The back button and the callback
 * passed to the player setup both close through the same finish path.
 */
package com.garrino.cdr.revision.quiz.exercise.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import kn.VideoBinding
import sb.PlayerHelper
import w6.BaseActivity

class VideoActivity : BaseActivity() {

    private val binding by lazy { VideoBinding.inflate(layoutInflater) }

    companion object {
        fun createIntent(context: Context, sourceUri: Uri, position: Long) = Intent(context, VideoActivity::class.java)
                .putExtra("SOURCE_URI", sourceUri)
                .putExtra("POSITION", position)
    }

    private fun onRequestFinish() {
        setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_POSITION", binding.videoPlayer.player?.currentPosition))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Back is routed here so that leaving with back still returns RESULT_OK with the position.
        onBackPressedDispatcher.addCallback {
            this@VideoActivity.onRequestFinish()
        }

        // This throws if the intent lacks SOURCE_URI, so start this activity through createIntent.
        PlayerHelper.setup(
            binding.videoPlayer,
            this,
            intent.getParcelableExtra("SOURCE_URI")!!,
            true,
            intent.getLongExtra("POSITION", 0L),
            { onRequestFinish() },
            EmptyCallback
        )

        binding.videoPlayer.player?.j()
    }

    override fun onDestroy() {
        binding.videoPlayer.player?.a()
        super.onDestroy()
    }
}
