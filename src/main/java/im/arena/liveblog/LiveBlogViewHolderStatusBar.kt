/*
 * Renders the live blog's status strip: a last-update time taken from the post, plus a pulsing
 * live label or a sort-order toggle chosen from the cached event status. Clicks on the order
 * toggle reach the callback as onItemClick with the item position.
 */
package im.arena.liveblog

import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import im.arena.commons.invisible
import im.arena.commons.moments
import im.arena.commons.visible
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.EventInfoStatus
import im.arena.realtimedata.model.OrderBy
import im.arena.realtimedata.model.Posts
import java.util.Date

class LiveBlogViewHolderStatusBar(view: View, private val liveBlogCallback: LiveBlogCallback?) : RecyclerView.ViewHolder(view),
    View.OnClickListener {

    private val textViewLive = view.findViewById<AppCompatTextView>(R.id.live_blog_view_holder_live_text_view_live)

    private val textViewLastUpdate = view.findViewById<AppCompatTextView>(R.id.live_blog_view_holder_live_text_view_last_update)

    /**
     * Only the order toggle gets this holder as its click listener, so taps elsewhere in the strip
     * are not reported.
     */
    private val textViewOrder = view.findViewById<AppCompatTextView>(R.id.live_blog_view_holder_live_text_view_order).apply { setOnClickListener(this@LiveBlogViewHolderStatusBar) }

    fun bind(posts: Posts, cached: Cached?) {
        // createdAt becomes a java.util.Date, and moments formats it with the pattern MM/dd/yyyy
        // HH:mm before it fills the string resource.
        textViewLastUpdate.text = itemView.context.getString(R.string.live_blog_view_holder_status_bar_text_view_last_update, Date(posts.createdAt).moments(itemView.context, "MM/dd/yyyy HH:mm"))
        // Every status sets both the live label and the order toggle, and only LIVE keeps the pulse.
        // A recycled holder therefore never keeps views left from an earlier status.
        // Clearing first restarts the pulse on each rebind instead of stacking animations on the
        // reused view.
        textViewLive.clearAnimation()
        // A null cache or status still goes through EventInfoStatus.normalize, and the branches
        // handle DONE, LIVE, UPCOMING and UNKNOWN.
        when (EventInfoStatus.normalize(cached?.eventInfo?.status)) {
            EventInfoStatus.DONE -> {
                // The sort order toggle is only offered once the event is over
                textViewLive.invisible()
                // NEWEST shows "last to first" with a downward arrow; any other normalized sort
                // shows "first to last" with an upward arrow.
                if (OrderBy.normalize(cached?.eventInfo?.pbpSort) == OrderBy.NEWEST) {
                    textViewOrder.text = itemView.context.getString(R.string.live_blog_view_holder_status_bar_text_last_to_first)
                    textViewOrder.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(textViewOrder.context, R.drawable.live_blog_vector_arrow_downward), null, null, null)
                } else {
                    textViewOrder.text = itemView.context.getString(R.string.live_blog_view_holder_status_bar_text_first_to_last)
                    textViewOrder.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(textViewOrder.context, R.drawable.live_blog_vector_arrow_upward), null, null, null)
                }
                textViewOrder.visible()
            }
            EventInfoStatus.LIVE -> {
                textViewLive.startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.live_blog_animator_pulse))
                textViewLive.visible()
                textViewOrder.invisible()
            }
            // Upcoming and unknown events show neither the live label nor the order toggle, so
            // only the last-update text remains.
            EventInfoStatus.UPCOMING, EventInfoStatus.UNKNOWN -> {
                textViewLive.invisible()
                textViewOrder.invisible()
            }
        }

    }

    override fun onClick(v: View?) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no current
        // adapter position.
        liveBlogCallback?.onItemClick(v, bindingAdapterPosition)
    }

}
