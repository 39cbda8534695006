package com.draratix.android.sdk.videoplayer

import a.b.a.a.y.VideoPlayerFragment
import a.b.a.a.y.VideoPlayerFragmentFactory
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DraraTixVideoPlayerActivity : FragmentActivity(), CoroutineScope
{
	// Delegates to MainScope, so launch runs on the main dispatcher.
	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext

	override fun onCreate(savedInstanceState: Bundle?)
	{
		val url =
			intent.getStringExtra("com.draratix.android.VIDEO_URL")
			?: run {
				DraraTixLog.d("URL argument was not passed to DraraTixVideoPlayerActivity")
				// super.onCreate must still be called before finish, or the activity framework
				// throws.
				super.onCreate(savedInstanceState)
				finish()
				return
			}

		//Initialize fragment with custom fragment factory, so that url param is passed to the fragment
		supportFragmentManager.fragmentFactory = VideoPlayerFragmentFactory(url)

		//Call super.onCreate as normal
		super.onCreate(savedInstanceState)

		// After a recreation the activity finishes, but the layout below is still set.
		if (savedInstanceState != null)
		{
			finish()
		}

		setContentView(R.layout.draratix_video_layout)

		//See if videoPlayerFragment exists
		var videoPlayerFragment =
			supportFragmentManager.findFragmentByTag(VideoPlayerFragment::class.java.simpleName) as VideoPlayerFragment?

		if (videoPlayerFragment == null)
		{
			//Create with fragment factory
			val fragment = supportFragmentManager.fragmentFactory.instantiate(
				VideoPlayerFragment::class.java.classLoader ?: throw java.lang.NullPointerException(),
				VideoPlayerFragment::class.java.name
			)

			//Add new instance of fragment to the parent frame
			val transaction = supportFragmentManager.beginTransaction()
			transaction.add(
				R.id.draratix_video_player_parent,
				fragment,
				VideoPlayerFragment::class.java.simpleName
			)

			transaction.commit()
			videoPlayerFragment = fragment as VideoPlayerFragment
		}
	}

	override fun onDestroy()
	{
		super.onDestroy()
		// Pause and resume work still running ends with the activity.
		scope.cancel()
	}

	override fun onPause()
	{
		super.onPause()
		// No pause work runs while the activity is finishing.
		if (isFinishing)
		{
			return
		}

		launch(block = pauseCoroutine())
	}

	override fun onResume()
	{
		super.onResume()
		// onResume also follows onCreate, so only resumes after a pause launch resumeCoroutine.
		if (firstResume)
		{
			//Skip the first resume after creation
			firstResume = false
		}
		else
		{
			launch(block = resumeCoroutine())
		}
	}

	@JvmField
	val scope = MainScope()

	@JvmField
	var firstResume = true
}
