/*
 * Pairs a LiveBlogState with the Throwable behind it, which may be null.
 */
package im.arena.liveblog

class LiveBlogViewData(val liveBlogState: LiveBlogState, val error: Throwable? = null)
