/*
 * Maps each emitted posts list to a new stream of the current user's reactions for the event. The
 * list's contents are not used. The result is buffered, so reactions are queued rather than
 * dropped under backpressure.
 */
package im.arena.liveblog

import im.arena.analytics.Analytics
import im.arena.realtimedata.RealTimeData
import im.arena.realtimedata.model.Reactions

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class LiveBlogPostsStreamFunction(private val eventId: String) : Function<List<*>, Flowable<List<Reactions>>> {
    /**
     * postsList only triggers the lookup; eventId and Analytics.userId() decide what is fetched.
     */
    override fun apply(postsList: List<*>): Flowable<List<Reactions>> {
        return RealTimeData.instance().getReactionsRepository().findAll(eventId, Analytics.userId())
            .toFlowable(BackpressureStrategy.BUFFER)
    }
}
