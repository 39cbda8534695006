// Stand-in for the DraraTix SDK's video player fragment and its factory: it plays its URL in a
// VideoView, reports the ad's audio start and end, and pauses and resumes with its activity.
package a.b.a.a.y

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import com.draratix.android.sdk.audio.audioEnd
import com.draratix.android.sdk.audio.audioStart
import kotlinx.coroutines.launch

class VideoPlayerFragment(private val url: String) : Fragment() {

    var videoView: VideoView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = VideoView(requireContext())
        view.setOnPreparedListener { lifecycleScope.launch(block = audioStart) }
        view.setOnCompletionListener { lifecycleScope.launch(block = audioEnd) }
        view.setVideoURI(Uri.parse(url))
        view.start()
        videoView = view
        current = this
        return view
    }

    override fun onDestroyView() {
        if (current === this) current = null
        videoView = null
        super.onDestroyView()
    }

    fun pause() {
        videoView?.pause()
    }

    fun resume() {
        videoView?.start()
    }

    companion object {
        internal var current: VideoPlayerFragment? = null
    }
}

class VideoPlayerFragmentFactory(private val url: String) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == VideoPlayerFragment::class.java.name) VideoPlayerFragment(url)
        else super.instantiate(classLoader, className)
}
