/*
 * Row with a single "more" button; a click sends the button view and the row's adapter position to
 * the callback, and does nothing when the callback is null.
 */
package im.arena.liveblog

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

internal class LiveBlogViewHolderMore(itemView: View, private val liveBlogCallback: LiveBlogCallback?) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    init {
        itemView.findViewById<AppCompatButton>(R.id.live_blog_view_holder_more_button_more).apply {
            setOnClickListener(this@LiveBlogViewHolderMore)
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            // bindingAdapterPosition can be NO_POSITION if the row is not bound.
            if (it.id == R.id.live_blog_view_holder_more_button_more) {
                liveBlogCallback?.onItemClick(it, bindingAdapterPosition)
            }
        }
    }
}
