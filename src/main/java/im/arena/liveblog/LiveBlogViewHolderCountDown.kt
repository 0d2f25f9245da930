/*
 * Shows a countdown to a target moment as days, hours, minutes and seconds in a RecyclerView row.
 * bind() compares the target with the current clock once, splits the gap into four units and
 * writes each as a number plus a pluralised label. One colour tints every number background and
 * label. The numbers stay fixed until bind runs again.
 */
package im.arena.liveblog

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import im.arena.commons.formatColor
import java.util.concurrent.TimeUnit

internal class LiveBlogViewHolderCountDown(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Label views for each unit; the matching "remaining" views below hold the numbers.
     */
    private val textViewDays: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_days)
    private val textViewHours: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_hour)
    private val textViewMinute: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_min)
    private val textViewSeconds: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_sec)

    private val textViewRemainingDays: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_remaining_days)
    private val textViewRemainingHours: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_remaining_hour)
    private val textViewRemainingMinute: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_remaining_min)
    private val textViewRemainingSeconds: AppCompatTextView = view.findViewById(R.id.live_blog_view_holder_count_down_text_view_remaining_sec)

    /**
     * countDown is an epoch time in milliseconds, compared with System.currentTimeMillis();
     * backgroundColor is a colour string passed to formatColor, and null falls back to the
     * live_blog_emperor colour resource.
     */
    fun bind(countDown: Long, backgroundColor: String?) {
        val backgroundColorInt = if (backgroundColor != null) {
            itemView.context.formatColor(backgroundColor)
        } else {
            ContextCompat.getColor(itemView.context, R.color.live_blog_emperor)
        }

        // This is negative once the target has passed; TimeUnit conversions truncate toward zero,
        // so every unit then shows zero or a negative number.
        val timeDifference =
            countDown - System.currentTimeMillis()

        val differenceInDays =
            TimeUnit.MILLISECONDS.toDays(timeDifference)
        val differenceInHours =
            TimeUnit.MILLISECONDS.toHours(timeDifference)
        val differenceInMinutes =
            TimeUnit.MILLISECONDS.toMinutes(timeDifference)
        val differenceInSeconds =
            TimeUnit.MILLISECONDS.toSeconds(timeDifference)

        val days: Int = TimeUnit.DAYS.convert(timeDifference, TimeUnit.MILLISECONDS)
            .toInt()
        // Each unit subtracts the whole larger units from its own total. For 90,061,000 ms the
        // totals are 1 day, 25 hours, 1501 minutes and 90061 seconds, giving hours 25-24=1,
        // minutes 1501-1500=1 and seconds 90061-90060=1.
        val hours: Int =
            (differenceInHours - TimeUnit.DAYS.toHours(differenceInDays)).toInt()
        val minutes: Int =
            (differenceInMinutes -
                    TimeUnit.HOURS.toMinutes(differenceInHours)).toInt()
        val seconds: Int =
            (differenceInSeconds -
                    TimeUnit.MINUTES.toSeconds(differenceInMinutes)).toInt()

        textViewRemainingDays.text = days.toString()
        // SRC_ATOP paints the colour over the drawable's opaque pixels and keeps its shape.
        textViewRemainingDays.background.setColorFilter(
            backgroundColorInt,
            PorterDuff.Mode.SRC_ATOP
        )
        // The count picks the plural form, so a count of 1 and a count of 2 can get different
        // label text.
        textViewDays.text = itemView.context.resources.getQuantityString(
            R.plurals.live_blog_view_holder_count_down_text_days,
            days
        )
        textViewDays.setTextColor(backgroundColorInt)

        textViewRemainingHours.text = hours.toString()
        textViewRemainingHours.background.setColorFilter(
            backgroundColorInt,
            PorterDuff.Mode.SRC_ATOP
        )
        textViewHours.text = itemView.context.resources.getQuantityString(
            R.plurals.live_blog_view_holder_count_down_text_hours,
            hours
        )
        textViewHours.setTextColor(backgroundColorInt)

        textViewRemainingMinute.text = minutes.toString()
        textViewRemainingMinute.background.setColorFilter(
            backgroundColorInt,
            PorterDuff.Mode.SRC_ATOP
        )
        textViewMinute.text = itemView.context.resources.getQuantityString(
            R.plurals.live_blog_view_holder_count_down_text_min,
            minutes
        )
        textViewMinute.setTextColor(backgroundColorInt)

        textViewRemainingSeconds.text = seconds.toString()
        textViewRemainingSeconds.background.setColorFilter(
            backgroundColorInt,
            PorterDuff.Mode.SRC_ATOP
        )
        textViewSeconds.text = itemView.context.resources.getQuantityString(
            R.plurals.live_blog_view_holder_count_down_text_sec,
            seconds
        )
        textViewSeconds.setTextColor(backgroundColorInt)
    }
}
