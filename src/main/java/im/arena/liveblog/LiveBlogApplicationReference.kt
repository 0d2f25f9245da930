/*
 * Exposes the companion's application property as a Kotlin mutable property reference, so code
 * holding the reference can read and assign it through the receiver given to the constructor.
 */
package im.arena.liveblog

import android.app.Application

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class LiveBlogApplicationReference(companion: LiveBlog.Companion?) : MutablePropertyReference0(companion) {

    override val name: String get() {
        return "application"
    }

    override fun getSignature(): String {
        // JVM getter signature, which takes no arguments and returns android.app.Application.
        return "getApplication()Landroid/app/Application;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LiveBlog.Companion::class.java)
    }

    override fun get(): Any {
        return (receiver as LiveBlog.Companion).application
    }

    /**
     * A null value, or one that is not an Application, makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as LiveBlog.Companion).application = value as Application
    }

}
