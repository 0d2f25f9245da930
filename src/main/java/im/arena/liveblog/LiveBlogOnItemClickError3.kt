/*
 * Ignores every error from its stream; nothing is logged or rethrown.
 */
package im.arena.liveblog

import io.reactivex.functions.Consumer

class LiveBlogOnItemClickError3 : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
    }
}
