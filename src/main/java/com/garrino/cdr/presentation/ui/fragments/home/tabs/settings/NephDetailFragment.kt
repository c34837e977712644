/*
 * Shows a detail screen with a toolbar, a button that opens a guide link, and an embedded video
 * player that streams a URL taken from string resources. The player's state goes into the
 * saved-instance bundle under STATE_VIDEO. On recreation, onViewCreated reads it into save before
 * bindView runs, and bindView applies it to the player before setting the source. The player is
 * released in onDestroyView, and again in onDestroy if a view still exists at that point.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.utils.log
import com.cyvivik.garrino.codedelaroute.R
import com.ravenfeld.easyvideoplayer.EasyVideoCallback
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer
import com.ravenfeld.easyvideoplayer.internal.PlayerView

class NephDetailFragment : BaseFragment() {

    /**
     * Player state read back from the saved bundle; it stays null on first creation, and then no
     * restore is applied.
     */
    private var save: Parcelable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_neph_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before bindView, which reads save to restore the player.
        if (savedInstanceState != null) {
            save = savedInstanceState.getParcelable(STATE_VIDEO)
        }
        initToolbar()
        bindView()
    }

    private fun initToolbar() {
        val activity = activity as? AppCompatActivity
        activity?.apply {
            // The toolbar is looked up through the activity rather than through the fragment's own
            // view.
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_neph))
            // Only the host activity's action bar is changed; if the host is not an
            // AppCompatActivity, the whole block is skipped.
            supportActionBar?.title = getString(R.string.title_getNEPH)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun bindView() {
        val view = requireView()
        view.findViewById<Button>(R.id.askNeph)
            .setOnClickListener {
                openNephGuide()
            }

        view.findViewById<EasyVideoPlayer>(R.id.nephVideoAccess)
            .setCallback(object : EasyVideoCallback(){
                // Playback errors are only logged and nothing is shown to the user.
                override fun onError(player: PlayerView, e: Exception) {
                    log(TAG, e)
                }
            })
        // Applied only when onViewCreated found a saved state, and done before the source is
        // assigned below.
        save?.let {
            view.findViewById<EasyVideoPlayer>(R.id.nephVideoAccess)
                .onRestoreInstanceState(it)
        }

        view.findViewById<EasyVideoPlayer>(R.id.nephVideoAccess)
            .setSource(Uri.parse(getString(R.string.url_more_about_neph)))

    }

    private fun openNephGuide() {
        // ACTION_VIEW hands the URL to whatever activity the system resolves for it, usually a
        // browser.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.neph_guide_url)))
        startActivity(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view can be null here, and then nothing is stored, so the next onViewCreated finds
        // no player state.
        if (view?.findViewById<View>(R.id.nephVideoAccess) != null) {
            outState.putParcelable(
                STATE_VIDEO,
                view?.findViewById<EasyVideoPlayer>(R.id.nephVideoAccess)!!.onSaveInstanceState()
            )
        }
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView, while view still returns the fragment's view.
        view?.findViewById<EasyVideoPlayer>(R.id.nephVideoAccess)?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // After onDestroyView, view is normally null, so this release runs only when the view
        // still exists.
        if (view?.findViewById<View>(R.id.nephVideoAccess) != null) {
            view?.findViewById<EasyVideoPlayer>(R.id.nephVideoAccess)!!.release()
        }
        super.onDestroy()
    }

    companion object {

        /**
         * Bundle key under which the player state is saved and read back.
         */
        private const val STATE_VIDEO = "VIDEO"

        @JvmField
        val TAG: String = NephDetailFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): NephDetailFragment = NephDetailFragment()
    }
}
