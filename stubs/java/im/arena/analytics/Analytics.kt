// Stand-in for the analytics service (im.arena.analytics): keeps its configuration and every tracked
// event in memory, and sends nothing.
package im.arena.analytics

import android.app.Application
import java.util.UUID

enum class Environment { PRODUCTION, DEVELOPMENT }

class Analytics private constructor() {

    val tracked = ArrayList<Pair<String, Map<String, String>>>()

    fun track(event: String, properties: Map<String, String>) {
        tracked += event to properties
    }

    companion object {
        private val instance = Analytics()
        private val userId = UUID.randomUUID().toString()

        var publisherId: String? = null
            private set
        var environment: Environment? = null
            private set

        fun configure(application: Application, publisherId: String, environment: Environment) {
            this.publisherId = publisherId
            this.environment = environment
        }

        fun instance() = instance

        /** This install's anonymous user. */
        fun userId() = userId
    }
}
