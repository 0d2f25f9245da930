/*
 * Shows one event's live blog as a single scrolling list built from five adapters in a fixed
 * order: live score, status bar, count-down, posts and a "more" row. start stores the event id,
 * loads the cached event together with the user's reactions and votes, hands them to the adapters,
 * and only then opens the posts stream and the score stream. Every subscription goes into one
 * CompositeDisposable, which is cleared when the given lifecycle owner is destroyed. Holder clicks
 * come back through LiveBlogCallback and become reactions, poll or team votes, a page more, or a
 * new sort order, each of which reopens or answers a stream on the main thread. Every failure ends
 * in liveBlogViewData, and start must run before any click, since every request uses the event id
 * it stores.
 */
package im.arena.liveblog

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import im.arena.analytics.Analytics
import im.arena.liveblog.LiveBlogAnalyticsKey.CLAPS
import im.arena.liveblog.LiveBlogAnalyticsKey.CURRENT_DISPLAYING
import im.arena.liveblog.LiveBlogAnalyticsKey.LOAD_MORE
import im.arena.liveblog.LiveBlogAnalyticsKey.PAGINATION
import im.arena.liveblog.LiveBlogAnalyticsKey.THUMBS_DOWN
import im.arena.liveblog.LiveBlogAnalyticsKey.THUMBS_UP
import im.arena.realtimedata.Environment
import im.arena.realtimedata.RealTimeData
import im.arena.realtimedata.model.EventInfoStatus
import im.arena.realtimedata.model.OrderBy
import im.arena.realtimedata.model.PlayerVote
import im.arena.realtimedata.model.Reactions
import im.arena.realtimedata.model.TotalVote

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The live blog of one event, in one list: live score, status bar, count-down, posts and "more".
 * The host sets [application] and [environment], lays it out and calls [start].
 */
class LiveBlog(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs), LiveBlogCallback {

    // The live score comes first, so its holder's layoutPosition is its position in its adapter.
    val liveBlogAdapterLiveScore = LiveBlogAdapterLiveScore(this)
    /**
     * Gets this as its callback so that the status bar's order toggle reaches onItemClick.
     */
    private val liveBlogAdapterStatusBar = LiveBlogAdapterStatusBar(this)
    /**
     * Takes no callback; start only sets its date and whether it is shown.
     */
    private val liveBlogAdapterCountDown = LiveBlogAdapterCountDown()
    /**
     * Besides showing the posts, its cached value holds the sort order that streamPosts reads, and
     * its currentList is what the reaction, poll and prediction handlers index into.
     */
    val liveBlogPostsAdapter = LiveBlogPotsAdapter(this)

    /** Every failure, as the host observes it. */
    val liveBlogViewData = MutableLiveData<LiveBlogViewData>()

    /**
     * Holds every stream and request. clear disposes them all but leaves the container usable, so
     * anything added later is still tracked.
     */
    private val disposables = CompositeDisposable()
    /**
     * The posts subscription now open, kept so that a reopen can drop it first.
     */
    private var postsDisposable: Disposable? = null
    /**
     * Empty until start. Every stream and request is keyed by it.
     */
    private var eventId = ""
    /**
     * Pages shown so far. It starts at 1 and grows by one per "more" click. The stream limit is
     * page * PAGE_SIZE, so two clicks give page 3 and up to 30 posts.
     */
    private var page = 1

    init {
        // Lays the rows out in a single vertical column.
        layoutManager = LinearLayoutManager(context)
        // The adapter order is the on-screen order. The "more" adapter is kept in no field,
        // because nothing updates it after this.
        adapter = ConcatAdapter(liveBlogAdapterLiveScore, liveBlogAdapterStatusBar, liveBlogAdapterCountDown,
                liveBlogPostsAdapter, LiveBlogAdapterMore(this))
        // Rows that arrive above the first one while the list is at its top stay in sight.
        adapter?.registerAdapterDataObserver(object : AdapterDataObserver() {
            // Positions here count across the combined adapter, so 0 means above every current
            // row.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Once the user has scrolled down, canScrollVertically(-1) is true and no jump
                // happens, so the reading place is kept.
                if (positionStart == 0 && !canScrollVertically(-1)) scrollToPosition(0)
            }
        })
    }

    /**
     * Loads the event, then streams its posts and live score until [lifecycleOwner] is destroyed.
     * The basic cards get [lifecycleOwner] too.
     */
    fun start(eventId: String, lifecycleOwner: LifecycleOwner) {
        // Stored first, because streamPosts and every click handler read it.
        this.eventId = eventId
        liveBlogPostsAdapter.lifecycleOwner = lifecycleOwner
        // Added on every call to start. On destroy it disposes the streams and any pending vote or
        // reaction together.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
        // Zip waits for the cached event, the reactions and the votes, and emits only when all
        // three have arrived. A failure in any of them is reported as ERROR_LOAD_CACHE, as an
        // unknown event id is.
        val realTimeData = RealTimeData.instance()
        disposables.add(realTimeData.fetchCached(eventId).map(LiveBlogLoadCached1())
                .zipWith(Observable.zip(realTimeData.getReactionsRepository().findAll(eventId, Analytics.userId()),
                        realTimeData.fetchVotes(eventId, Analytics.userId()), LiveBlogLoadReactionsAndVotes1()),
                        LiveBlogLoadCached3())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (cached, _, votes) ->
                    liveBlogAdapterLiveScore.cached = cached
                    // The votes go to both the live score and the posts, so both can mark what
                    // this user has already voted.
                    liveBlogAdapterLiveScore.votes = votes
                    liveBlogAdapterStatusBar.cached = cached
                    // Must be set before streamPosts below, because it carries the pbpSort used
                    // for the first stream.
                    liveBlogPostsAdapter.cached = cached
                    liveBlogPostsAdapter.votes = votes
                    // A missing start date becomes 0.
                    liveBlogAdapterCountDown.countDown = cached.eventInfo?.dateStart ?: 0
                    // The count-down shows only for an event whose status normalizes to UPCOMING.
                    liveBlogAdapterCountDown.isEnable =
                            EventInfoStatus.normalize(cached.eventInfo?.status) == EventInfoStatus.UPCOMING
                    streamPosts()
                    // The score stream opens only after the cache has loaded. Each emission
                    // replaces the whole live score list.
                    disposables.add(realTimeData.streamScores(eventId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ liveBlogAdapterLiveScore.submitList(it) },
                                    failure(LiveBlogState.ERROR_STREAMING_LIVE_SCORE)))
                }, failure(LiveBlogState.ERROR_LOAD_CACHE)))
    }

    /**
     * (Re)opens the posts stream in the event's order, as many pages as are shown; each emission is
     * joined with the user's reactions.
     */
    private fun streamPosts() {
        // Removing it from the container also disposes it, so the old stream stops before the new
        // one starts. Without this, two streams would feed the same adapter.
        postsDisposable?.let { disposables.remove(it) }
        // The order is read again on each reopen, so a toggled pbpSort takes effect. The limit
        // grows with page, for example 10 on the first page and 20 after one "more".
        postsDisposable = RealTimeData.instance()
                .streamPosts(eventId, OrderBy.normalize(liveBlogPostsAdapter.cached?.eventInfo?.pbpSort), page * PAGE_SIZE)
                .flatMap(LiveBlogPostsStreamFunction(eventId), LiveBlogPostsZipper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (postsList, reactionsList) ->
                    postsList.forEach { posts ->
                        posts.thumbsUpVoted = reactionsList.any { it.postId == posts.key && it.reaction == THUMBS_UP.value }
                        // The flags are written onto the post objects themselves before
                        // submitList, set only for a reaction with this post's key and that
                        // reaction's value.
                        posts.thumbsDownVoted = reactionsList.any { it.postId == posts.key && it.reaction == THUMBS_DOWN.value }
                    }
                    // The posts adapter gets the whole list.
                    liveBlogPostsAdapter.submitList(postsList)
                    // The status bar gets at most one post, the one with the latest createdAt, or
                    // none when the list is empty. With posts at 1 and 60000, it gets the one at
                    // 60000.
                    liveBlogAdapterStatusBar.submitList(listOfNotNull(postsList.maxByOrNull { it.createdAt }))
                }, failure(LiveBlogState.ERROR_STREAMING_POSTS))
                .also { disposables.add(it) }
    }

    /**
     * A null view is ignored, and any other view id falls through with no effect.
     */
    override fun onItemClick(view: View?, position: Int) {
        view ?: return
        when (view.id) {
            // The same three ids are the only ones that reach react, so its default branch means
            // claps.
            R.id.basic_card_text_view_thumbs_up, R.id.basic_card_text_view_thumbs_down, R.id.basic_card_text_view_claps ->
                react(view, position)

            R.id.live_blog_view_holder_more_button_more -> {
                // The page is raised before tracking. The event therefore carries the new page
                // number and the post count from before the reload, for example pagination 2 and
                // currentDisplaying 10.
                page++
                Analytics.instance().track(LOAD_MORE.value, hashMapOf(PAGINATION.value to page.toString(),
                        CURRENT_DISPLAYING.value to liveBlogPostsAdapter.itemCount.toString()))
                streamPosts()
            }

            R.id.live_blog_view_holder_live_text_view_order -> {
                // Flips the sort on the cached EventInfo in place. Any value that does not
                // normalize to NEWEST, including null, becomes NEWEST.
                liveBlogPostsAdapter.cached?.eventInfo?.apply {
                    pbpSort = if (OrderBy.normalize(pbpSort) == OrderBy.NEWEST) OrderBy.OLDEST.name else OrderBy.NEWEST.name
                }
                // Redraws only the status bar row at the clicked position, so its order label
                // follows the new value.
                liveBlogAdapterStatusBar.notifyItemChanged(position)
                // Reopens the stream, which reads the flipped pbpSort.
                streamPosts()
            }
        }
    }

    private fun react(view: View, position: Int) {
        // A position outside the current posts list is ignored.
        val posts = liveBlogPostsAdapter.currentList.getOrNull(position) ?: return
        // A post with no key saves its reaction against an empty id.
        val id = posts.key ?: ""
        // Picks the reaction, and the success and error handlers for it, from the clicked view's
        // id.
        val (reaction, onComplete, onError) = when (view.id) {
            R.id.basic_card_text_view_thumbs_up ->
                Triple(THUMBS_UP, LiveBlogOnItemClickLambda3(posts, id, this, view, position), LiveBlogOnItemClickError1())
            R.id.basic_card_text_view_thumbs_down ->
                Triple(THUMBS_DOWN, LiveBlogOnItemClickLambda4(posts, id, this, view, position), LiveBlogOnItemClickError2())
            else -> Triple(CLAPS, LiveBlogOnItemClickLambda5(posts, id, this, view, position), LiveBlogOnItemClickError3())
        }
        // Saves one Reactions record for this event, user, post and reaction. The outcome goes
        // only to the chosen handlers, not to failure.
        disposables.add(RealTimeData.instance().getReactionsRepository()
                .save(Reactions(eventId, Analytics.userId(), id, reaction.value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onComplete, onError))
    }

    /**
     * positionParent picks the post, and positionChild picks an option by the iteration order of
     * the poll's option keys.
     */
    override fun onItemClick(view: View?, positionParent: Int, positionChild: Int) {
        view ?: return
        val posts = liveBlogPostsAdapter.currentList.getOrNull(positionParent) ?: return
        // A post with no poll, or an index past the last option, ends here with no request.
        val optionId = posts.poll?.options?.keys?.elementAtOrNull(positionChild) ?: return
        val id = posts.key ?: ""
        // Success gets the chosen Option and both positions. Failure is reported as
        // ERROR_POLL_VOTE.
        disposables.add(RealTimeData.instance().votePoll(eventId, id, optionId, Analytics.userId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LiveBlogOnItemClickLambda1(posts, posts.poll?.options?.get(optionId), id, this, positionChild,
                        view, positionParent), failure(LiveBlogState.ERROR_POLL_VOTE)))
    }

    /**
     * The position indexes the live score list, not the posts.
     */
    override fun onLiveScoreItemClick(view: View?, position: Int) {
        view ?: return
        // An out-of-range position ends here with no request.
        val liveScore = liveBlogAdapterLiveScore.currentList.getOrNull(position) ?: return
        when (view.id) {
            // The team A view votes PLAYER_A and the team B view votes PLAYER_B. Any other id does
            // nothing.
            R.id.live_score_card_text_view_team_a -> vote(PlayerVote.PLAYER_A,
                    LiveBlogOnLiveScoreItemClickLambda1(liveScore, this, view, position), LiveBlogState.ERROR_VOTE_TEAM)
            R.id.live_score_card_text_view_team_b -> vote(PlayerVote.PLAYER_B,
                    LiveBlogOnLiveScoreItemClickLambda3(liveScore, this, view, position), LiveBlogState.ERROR_VOTE_TEAM)
        }
    }

    override fun onPredictionItemClick(view: View?, position: Int) {
        view ?: return
        // Only a post that carries a prediction can vote.
        val prediction = liveBlogPostsAdapter.currentList.getOrNull(position)?.prediction ?: return
        when (view.id) {
            // Uses the same view ids as the live score card, but its failure is reported as
            // ERROR_VOTE_PREDICTION.
            R.id.live_score_card_text_view_team_a -> vote(PlayerVote.PLAYER_A,
                    LiveBlogOnPredictionItemClickLambda1(prediction, this, view, position), LiveBlogState.ERROR_VOTE_PREDICTION)
            R.id.live_score_card_text_view_team_b -> vote(PlayerVote.PLAYER_B,
                    LiveBlogPredictionVoteConsumer(prediction, this, view, position), LiveBlogState.ERROR_VOTE_PREDICTION)
        }
    }

    /**
     * The vote is keyed by event and user only, not by the row it came from. The success consumer
     * gets the TotalVote, and the caller chooses the state a failure reports.
     */
    private fun vote(playerVote: PlayerVote, onSuccess: Consumer<TotalVote>, liveBlogState: LiveBlogState) {
        disposables.add(RealTimeData.instance().vote(eventId, Analytics.userId(), playerVote)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, failure(liveBlogState)))
    }

    /**
     * Sets the LiveData value directly, which must happen on the main thread. Every subscription
     * here observes on the main thread first.
     */
    private fun failure(liveBlogState: LiveBlogState) = Consumer<Throwable> {
        liveBlogViewData.value = LiveBlogViewData(liveBlogState, it)
    }

    companion object {
        /**
         * Posts per page.
         */
        private const val PAGE_SIZE = 10

        /**
         * Must be set by the host before use. Reading it unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application
        /**
         * PRODUCTION unless the host changes it.
         */
        var environment = Environment.PRODUCTION
    }
}
