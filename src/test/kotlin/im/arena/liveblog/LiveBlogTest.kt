/*
 * Drives LiveBlog under Robolectric against the in-memory RealTimeData. Each test seeds one event
 * id with cached info, posts and scores through start, lays a LiveBlog out in an activity and
 * starts it. Because ListAdapter diffs off the main thread, assertions and clicks are wrapped in
 * eventually, which idles the main looper and retries until the check passes or 5 seconds go by.
 * Rows are read from the laid-out children by holder type, and their content is compared as lines
 * of visible text. Each test uses its own event ids, except where reusing one is the point.
 */
package im.arena.liveblog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import im.arena.analytics.Analytics
import im.arena.realtimedata.Environment
import im.arena.realtimedata.RealTimeData
import im.arena.realtimedata.model.Cached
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException

/**
 * The very tall screen lets every row of these short lists be laid out as a child, which is all
 * that rows can see.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LiveBlogTest {

    /**
     * The same shared data instance that LiveBlog reads.
     */
    private val data = RealTimeData.instance()
    /**
     * With scores 1 and 0, the live score rows can be told apart by text.
     */
    private val home = Team("home", abbreviation = "HOM", score = 1)
    private val away = Team("away", abbreviation = "AWY", score = 0)
    /**
     * Set up to the resumed state, so setContentView lays the view out.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Resumed and never destroyed here, so LiveBlog's subscriptions stay open for the whole test.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle() = registry
    }

    /**
     * A basic card whose message is built from the key, so each card shows "title: <key>".
     */
    private fun basic(key: String, createdAt: Long, reactions: PostReactions? = null) =
        Posts(key, createdAt, message = Message(key), reactions = reactions)

    /**
     * Seeds the event, then creates and starts a LiveBlog in the activity. The publisher id is
     * "publisher-" plus the event id, which the first test checks.
     */
    private fun start(eventId: String, status: String, pbpSort: String? = null, dateStart: Long? = null,
                      posts: List<Posts> = emptyList(), scores: List<Scores> = emptyList()): LiveBlog {
        data.cached[eventId] = Cached(Publisher("publisher-$eventId"),
            EventInfo(voting = true, status = status, pbpSort = pbpSort, dateStart = dateStart))
        // The posts and scores are pushed before the LiveBlog subscribes.
        data.posts(eventId).onNext(posts)
        data.scores(eventId).onNext(scores)
        // Set before the LiveBlog is created.
        LiveBlog.application = RuntimeEnvironment.getApplication()
        return LiveBlog(activity).also {
            // Attaching the view makes it be laid out and its rows created.
            activity.setContentView(it)
            it.start(eventId, owner)
        }
    }

    /** Runs the main looper until [check] passes: ListAdapter diffs on a background thread. */
    private fun eventually(check: () -> Unit) {
        // Gives up 5 seconds from now.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            // Runs queued main-thread work, including the deliveries that observeOn(mainThread)
            // posts.
            shadowOf(Looper.getMainLooper()).idle()
            try {
                // Returns as soon as one check passes.
                return check()
            } catch (e: Throwable) {
                // After the deadline, the latest failure is rethrown, so the test reports the real
                // assertion.
                if (System.currentTimeMillis() > end) throw e
                // The short sleep gives the background diff time to post its result.
                Thread.sleep(10)
            }
        }
    }

    /**
     * Only attached children count, so a row scrolled out of view is missing.
     */
    private inline fun <reified T> LiveBlog.rows() =
        (0 until childCount).map { getChildViewHolder(getChildAt(it)) }.filterIsInstance<T>()

    /**
     * Clicks the child with that id. A missing id throws.
     */
    private fun RecyclerView.ViewHolder.click(id: Int) = itemView.findViewById<View>(id).performClick()

    /**
     * Each expected line must equal a whole line of the text, and a failure prints the full text.
     */
    private fun RecyclerView.ViewHolder.shows(vararg lines: String) =
        lines.forEach { assertTrue(itemView.texts(), itemView.texts().lines().contains(it)) }

    /**
     * The most recent tracked event. It throws if nothing has been tracked.
     */
    private fun lastTracked() = Analytics.instance().tracked.last()

    @Test
    fun startShowsEachRowOfALiveEvent() {
        // The event is expected to reach Analytics as its own DEVELOPMENT value.
        LiveBlog.environment = Environment.DEVELOPMENT
        // A poll with one option.
        val poll = Posts("poll", 2, poll = Poll("Who wins?", hashMapOf("a" to Option("Home"))))
        // The three posts are created at 1, 2 and 3.
        val blog = start("start", "live", posts = listOf(basic("basic", 1), poll,
            Posts("prediction", 3, prediction = Prediction(listOf(home, away)))), scores = listOf(Scores("s", home, away)))
        eventually {
            assertEquals("publisher-start", Analytics.publisherId)
            assertEquals(im.arena.analytics.Environment.DEVELOPMENT, Analytics.environment)
            blog.rows<LiveBlogViewHolderSimpleLiveScore>().single().shows("teamAScore: 1", "teamBAbbreviation: AWY")
            val statusBar = blog.rows<LiveBlogViewHolderStatusBar>().single()
            // For a live event, the live marker shows and the order toggle stays hidden.
            assertEquals(View.VISIBLE, statusBar.itemView.findViewById<View>(R.id.live_blog_view_holder_live_text_view_live).visibility)
            assertEquals(View.INVISIBLE, statusBar.itemView.findViewById<View>(R.id.live_blog_view_holder_live_text_view_order).visibility)
            blog.rows<LiveBlogViewHolderBasicCard>().single().shows("title: basic")
            blog.rows<LiveBlogViewHolderPollCard>().single().shows("title: Who wins?", "Home")
            blog.rows<LiveBlogViewHolderPrediction>().single().shows("teamAId: home", "teamBId: away")
            // A live event gets no count-down row.
            assertTrue(blog.rows<LiveBlogViewHolderCountDown>().isEmpty())
            // Showing the poll is the last event tracked.
            assertEquals(LiveBlogAnalyticsKey.POLL_VIEWED.value to mapOf("pollId" to "poll"), lastTracked())
        }
    }

    @Test
    fun upcomingEventShowsTheCountDownAndNoStatus() {
        // 27 h 1 min 5 s ahead, plus 999 ms of margin, so the seconds still read 5 or 4 once the
        // test reaches the check.
        val dateStart = System.currentTimeMillis() + ((27 * 60 + 1) * 60 + 5) * 1_000L + 999
        val blog = start("upcoming", "upcoming", dateStart = dateStart, posts = listOf(basic("basic", 1)))
        eventually {
            val countDown = blog.rows<LiveBlogViewHolderCountDown>().single()
            // 1 d 3 h 1 min and 5 s, less the time the test took to get here.
            assertTrue(countDown.itemView.texts().matches(Regex("1\nday\n3\nhours\n1\nmin\n[45]\nsecs")))
            // The days digit is drawn in the emperor color.
            assertEquals(ContextCompat.getColor(activity, R.color.live_blog_emperor),
                countDown.itemView.findViewById<TextView>(R.id.live_blog_view_holder_count_down_text_view_days).currentTextColor)
            val statusBar = blog.rows<LiveBlogViewHolderStatusBar>().single().itemView
            // An upcoming event hides both the live marker and the order toggle.
            assertEquals(View.INVISIBLE, statusBar.findViewById<View>(R.id.live_blog_view_holder_live_text_view_live).visibility)
            assertEquals(View.INVISIBLE, statusBar.findViewById<View>(R.id.live_blog_view_holder_live_text_view_order).visibility)
        }
        // A holder bound to a live event and then recycled for an upcoming one stops the pulse.
        val holder = blog.rows<LiveBlogViewHolderStatusBar>().single()
        // Binds the same holder as live, then as upcoming.
        holder.bind(basic("basic", 1), Cached(eventInfo = EventInfo(status = "live")))
        holder.bind(basic("basic", 1), Cached(eventInfo = EventInfo(status = "upcoming")))
        // No animation may remain on the live marker.
        assertNull(holder.itemView.findViewById<View>(R.id.live_blog_view_holder_live_text_view_live).animation)
    }

    @Test
    fun postsAndScoresStreamIn() {
        val blog = start("stream", "live", posts = listOf(basic("old", 1)), scores = listOf(Scores("s", home, away)))
        // Waits for the first list, so the next push is a separate update.
        eventually { assertEquals(1, blog.liveBlogPostsAdapter.itemCount) }
        // Adds a post created at 60000 ms, which becomes the latest.
        data.posts("stream").onNext(listOf(basic("old", 1), basic("new", 60_000)))
        data.scores("stream").onNext(listOf(Scores("s", home.copy(score = 2), away)))
        eventually {
            assertEquals(listOf("old", "new"), blog.liveBlogPostsAdapter.currentList.map { it.key })
            // The status bar shows the latest post's time, formatted in the default time zone.
            blog.rows<LiveBlogViewHolderStatusBar>().single().shows("Last update: " +
                java.text.SimpleDateFormat("MM/dd/yyyy HH:mm").format(java.util.Date(60_000)))
            // The new score replaces the old one.
            blog.rows<LiveBlogViewHolderSimpleLiveScore>().single().shows("teamAScore: 2")
        }
    }

    @Test
    fun failuresReachTheHost() {
        // "missing" was never seeded in cached, so loading it fails.
        val missing = LiveBlog(activity).apply { start("missing", owner) }
        eventually { assertEquals(LiveBlogState.ERROR_LOAD_CACHE, missing.liveBlogViewData.value?.liveBlogState) }

        val blog = start("failing", "live")
        val error = IOException("lost")
        // Errors the posts stream, which LiveBlog reports with that same Throwable.
        data.posts("failing").onError(error)
        eventually { assertEquals(LiveBlogState.ERROR_STREAMING_POSTS, blog.liveBlogViewData.value?.liveBlogState) }
        assertSame(error, blog.liveBlogViewData.value?.error)
        // A later score failure overwrites the earlier value.
        data.scores("failing").onError(error)
        eventually { assertEquals(LiveBlogState.ERROR_STREAMING_LIVE_SCORE, blog.liveBlogViewData.value?.liveBlogState) }
    }

    @Test
    fun reactionsAreSavedCountedAndTracked() {
        // Thumbs down and claps have no count yet: the first of each counts 1.
        val posts = listOf(basic("other", 1), basic("post", 2, PostReactions(5)))
        // Index 1 among the basic card rows is "post", which starts with 5 thumbs up.
        val blog = start("react", "live", posts = posts)
        // Read again on each use, because updates can rebind or replace the holder.
        val card = { blog.rows<LiveBlogViewHolderBasicCard>()[1] }
        // The click sits inside eventually so that it retries until the row exists.
        eventually { card().click(R.id.basic_card_text_view_thumbs_up) }
        eventually {
            // One thumbs up takes 5 to 6 and marks the card voted.
            card().shows("thumbsUp: 6", "thumbsUpVoted: true")
            assertEquals("Post Reacted" to mapOf("postId" to "post", "reaction" to "thumbs_up"), lastTracked())
        }
        // A second thumbs up is refused, and the refusal is swallowed.
        card().click(R.id.basic_card_text_view_thumbs_up)
        card().click(R.id.basic_card_text_view_thumbs_down)
        card().click(R.id.basic_card_text_view_claps)
        eventually { card().shows("thumbsUp: 6", "thumbsDown: 1", "thumbsDownVoted: true", "claps: 1") }
        // No failure reached the host, which confirms the refused thumbs up was swallowed.
        assertNull(blog.liveBlogViewData.value)

        // The reactions were stored: a new stream shows the post as voted.
        val again = start("react", "live", posts = posts)
        eventually { again.rows<LiveBlogViewHolderBasicCard>()[1].shows("thumbsUpVoted: true", "thumbsDownVoted: true") }
    }

    @Test
    fun pollVoteShowsTheResults() {
        // Yes has 1 vote and No has 2, so there are 3 in all.
        val options = hashMapOf("yes" to Option("Yes", 1), "no" to Option("No", 2))
        // The basic post comes first and the poll card follows it.
        val blog = start("poll", "live", posts = listOf(basic("basic", 1), Posts("agree", 2, poll = Poll("Agree?", options))))
        // Looked up again after each redraw.
        val option = { blog.rows<LiveBlogViewHolderPollCard>().single().itemView.findViewWithText("Yes") }
        // Votes for Yes.
        eventually { option().performClick() }
        eventually {
            // One vote takes the total to 4 and Yes to 2, so 2 of 4 gives 50% for each option.
            blog.rows<LiveBlogViewHolderPollCard>().single().shows("totalVote: 4", "Yes: 50%", "No: 50%")
            // The redrawn card is viewed again, after the vote.
            assertTrue(("Poll Voted" to mapOf("option" to "Yes", "pollId" to "agree")) in Analytics.instance().tracked)
        }
        // A second vote is refused and, unlike a repeated reaction, reported to the host.
        option().performClick()
        eventually { assertEquals(LiveBlogState.ERROR_POLL_VOTE, blog.liveBlogViewData.value?.liveBlogState) }
    }

    /**
     * Collects the views whose text contains the string, then takes the first one whose text
     * starts with it. It throws if there is none.
     */
    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text.startsWith(text) }

    @Test
    fun teamVotesOnTheLiveScore() {
        // The first team vote on this event.
        val a = start("team-a", "live", posts = listOf(basic("basic", 1)), scores = listOf(Scores("s", home, away)))
        val score = { a.rows<LiveBlogViewHolderSimpleLiveScore>().single() }
        eventually { score().click(R.id.live_score_card_text_view_team_a) }
        eventually {
            // The only vote is for A, so A has a count of 1, 100 percent, and a total of 1.
            score().shows("teamAVoted: true", "teamACount: 1", "teamAPercentage: 100.0", "totalVote: 1")
            // Team A is tracked by its id, "home".
            assertEquals("Team Voted" to mapOf("teamId" to "home"), lastTracked())
        }
        // The same user voting again on the same event is refused as ERROR_VOTE_TEAM.
        score().click(R.id.live_score_card_text_view_team_b)
        eventually { assertEquals(LiveBlogState.ERROR_VOTE_TEAM, a.liveBlogViewData.value?.liveBlogState) }

        // A fresh event id, because a vote is keyed by event and user and this user has already
        // voted on team-a.
        val b = start("team-b", "live", scores = listOf(Scores("s", home, away)))
        eventually { b.rows<LiveBlogViewHolderSimpleLiveScore>().single().click(R.id.live_score_card_text_view_team_b) }
        // Team B counts its single vote.
        eventually { b.rows<LiveBlogViewHolderSimpleLiveScore>().single().shows("teamBVoted: true", "teamBCount: 1") }
    }

    @Test
    fun predictionVotes() {
        // The prediction card is the second post.
        val prediction = listOf(basic("basic", 1), Posts("prediction", 2, prediction = Prediction(listOf(home, away))))
        val a = start("prediction-a", "live", posts = prediction)
        val card = { blog: LiveBlog -> blog.rows<LiveBlogViewHolderPrediction>().single() }
        eventually { card(a).click(R.id.live_score_card_text_view_team_a) }
        // The first prediction vote marks team A voted at 100 percent.
        eventually { card(a).shows("teamAVoted: true", "teamAPercentage: 100.0") }
        // Prediction votes go through the same per-event vote, so a second one is refused, here as
        // ERROR_VOTE_PREDICTION.
        card(a).click(R.id.live_score_card_text_view_team_b)
        eventually { assertEquals(LiveBlogState.ERROR_VOTE_PREDICTION, a.liveBlogViewData.value?.liveBlogState) }

        // A new event id again, so team B's vote is accepted.
        val b = start("prediction-b", "live", posts = prediction)
        eventually { card(b).click(R.id.live_score_card_text_view_team_b) }
        eventually {
            card(b).shows("teamBVoted: true", "teamBCount: 1")
            // Team B is tracked by its id, "away".
            assertEquals("Team Voted" to mapOf("teamId" to "away"), lastTracked())
        }
    }

    @Test
    fun moreLoadsTheNextPage() {
        // 12 posts, while the first page holds 10.
        val blog = start("more", "live", posts = (1..12).map { basic("post-$it", it.toLong()) })
        eventually { assertEquals(10, blog.liveBlogPostsAdapter.itemCount) }
        // Scrolls to the last row, so the "more" holder is laid out and can be clicked.
        blog.scrollToPosition(blog.adapter!!.itemCount - 1)
        eventually { blog.rows<LiveBlogViewHolderMore>().single().click(R.id.live_blog_view_holder_more_button_more) }
        eventually {
            // The limit rises to 20, so all 12 posts show.
            assertEquals(12, blog.liveBlogPostsAdapter.itemCount)
            // The new page, 2, and the 10 posts shown before the reload.
            assertEquals("Additional Posts Loaded" to mapOf("pagination" to "2", "currentDisplaying" to "10"), lastTracked())
        }
    }

    @Test
    fun orderToggleOfAFinishedEventFlipsThePosts() {
        // A "done" event sorted newest first shows the later post first and lets the order be
        // toggled.
        val blog = start("order", "done", "newest", posts = listOf(basic("first", 1), basic("last", 2)))
        val order = { blog.rows<LiveBlogViewHolderStatusBar>().single().itemView.findViewById<TextView>(R.id.live_blog_view_holder_live_text_view_order) }
        eventually {
            assertEquals(listOf("last", "first"), blog.liveBlogPostsAdapter.currentList.map { it.key })
            // The label matches the newest-first order.
            assertEquals("Last to first", order().text)
            assertEquals(View.VISIBLE, order().visibility)
        }
        // Flips the order to oldest first and reopens the stream.
        order().performClick()
        eventually {
            assertEquals(listOf("first", "last"), blog.liveBlogPostsAdapter.currentList.map { it.key })
            assertEquals("First to last", order().text)
        }
    }

    @Test
    fun applicationReferenceReadsAndWritesTheCompanion() {
        val application = RuntimeEnvironment.getApplication()
        LiveBlogApplicationReference(LiveBlog.Companion).set(application)
        assertSame(application, LiveBlog.application)
        assertSame(application, LiveBlogApplicationReference(LiveBlog.Companion).get())
    }
}
