package im.arena.liveblog

import im.arena.analytics.Analytics
import im.arena.realtimedata.RealTimeData

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class LiveBlogPostsStreamFunction(private val eventId: String) : Function<List<*>, Flowable<*>> {
    /**
     * The incoming list is ignored; each emission only triggers a fresh reactions lookup for this
     * event and user.
     */
    override fun apply(it: List<*>): Flowable<*> {
        return RealTimeData.instance().getReactionsRepository().findAll(eventId, Analytics.userId())
            .toFlowable(BackpressureStrategy.BUFFER)
    }
}
