/*
 * Sets up one live event, "final", and shows it in a LiveBlog, with the activity acting as its own
 * lifecycle owner. onCreate applies a theme, moves the registry straight to RESUMED, sets
 * LiveBlog's application and environment, and seeds the cached info, scores and three posts. Only
 * then does it create, attach and start the view. onDestroy moves the registry to DESTROYED, which
 * lets LiveBlog clear every subscription.
 */
package im.arena.liveblog.example

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import im.arena.liveblog.LiveBlog
import im.arena.realtimedata.Environment
import im.arena.realtimedata.RealTimeData
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Config
import im.arena.realtimedata.model.EventInfo
import im.arena.realtimedata.model.Message
import im.arena.realtimedata.model.Option
import im.arena.realtimedata.model.Poll
import im.arena.realtimedata.model.PostReactions
import im.arena.realtimedata.model.Posts
import im.arena.realtimedata.model.Prediction
import im.arena.realtimedata.model.Publisher
import im.arena.realtimedata.model.Scores
import im.arena.realtimedata.model.Team

/** The host's part: fills the data stand-in with one live event, lays out a LiveBlog and starts it. */
class ExampleActivity : Activity(), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and before any view is made, so the rows inflate with this
        // theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        super.onCreate(savedInstanceState)
        // Goes straight to RESUMED. Nothing passes through the earlier states.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        // Must be set before the LiveBlog is created below.
        LiveBlog.application = application
        LiveBlog.environment = Environment.DEVELOPMENT

        val home = Team("home", abbreviation = "HOM", score = 2)
        val away = Team("away", abbreviation = "AWY", score = 1)
        // The posts are dated 30 min, 10 min and 1 min before now.
        val now = System.currentTimeMillis()
        val data = RealTimeData.instance()
        // A live event sorted newest first, with voting on.
        data.cached["final"] = Cached(Publisher("publisher", Config(summaryWord = "Summary")),
                EventInfo(voting = true, status = "live", pbpSort = "newest"))
        data.scores("final").onNext(listOf(Scores("score", home, away)))
        data.posts("final").onNext(listOf(
                Posts("kick-off", now - 1_800_000, message = Message("Kick-off", "The final is under way."),
                        reactions = PostReactions(3, 0, 5)),
                Posts("poll", now - 600_000, poll = Poll("Who scores next?", hashMapOf("home" to Option("HOM", 4),
                        "away" to Option("AWY", 1)))),
                Posts("prediction", now - 60_000, prediction = Prediction(listOf(home, away)))))

        // Created only after the data is seeded, so start finds the event.
        val liveBlog = LiveBlog(this)
        setContentView(liveBlog)
        // Started after being attached, with this activity as the owner whose destruction stops
        // the streams.
        liveBlog.start("final", this)
    }

    override fun onDestroy() {
        // Set before super.onDestroy, so LiveBlog sees ON_DESTROY and disposes its subscriptions.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }
}
