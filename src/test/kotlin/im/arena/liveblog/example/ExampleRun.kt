/*
 * Runs ExampleActivity at the configured 411 by 891 dp screen and idles the main looper once, so
 * the streams' deliveries are drawn. It then prints every visible text in the window, one per
 * line, and draws the decor view into a bitmap that it saves as a PNG.
 */
package im.arena.liveblog.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import im.arena.liveblog.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the example under Robolectric, prints the rows it shows and writes target/example.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ExampleRun {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // A single idle, with no retry loop, so rows still being diffed may be missing from the
        // output.
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window.decorView
        println(window.texts())
        // Sized from the laid-out decor view.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The path is relative to the working directory.
        File("target/example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/example.png")
    }
}
