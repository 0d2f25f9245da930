package im.arena.liveblog

import android.view.View

interface LiveBlogCallback {
    /**
     * Click item not child
     */
    fun onItemClick(view: View?, position: Int) {
    }

    /**
     * Click item not child
     */
    fun onPredictionItemClick(view: View?, position: Int) {
    }

    /**
     * Click item not child
     */
    fun onLiveScoreItemClick(view: View?, position: Int) {
    }

    /**
     * Click item with child
     */
    fun onItemClick(view: View?, positionParent: Int, positionChild: Int) {
    }
}
