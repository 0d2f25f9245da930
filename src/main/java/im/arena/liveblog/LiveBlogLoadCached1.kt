/*
 * Configures analytics from a cached payload and then passes the same payload on unchanged, as an
 * RxJava map step.
 */
package im.arena.liveblog

import im.arena.analytics.Analytics
import im.arena.realtimedata.Environment
import im.arena.realtimedata.model.Cached

import io.reactivex.functions.Function

class LiveBlogLoadCached1 : Function<Cached, Cached> {

    /**
     * A missing publisher or id sends an empty string, and any environment other than PRODUCTION
     * maps to DEVELOPMENT.
     */
    override fun apply(cached: Cached): Cached = Analytics.configure(LiveBlog.application, cached.publisher?._id?:"",
            if (LiveBlog.environment == Environment.PRODUCTION)
                im.arena.analytics.Environment.PRODUCTION
            else
                im.arena.analytics.Environment.DEVELOPMENT).let { cached }

}
