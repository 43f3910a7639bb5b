/*
 * Adapts the suspending privacy-sandbox TopicsManager to a Guava ListenableFuture API for callers
 * outside coroutines. Callers start from obtain, which yields null when no platform manager is
 * available and otherwise the private implementation. Each fetchTopics call then runs getTopics in
 * a coroutine and hands back its result as a future.
 */
package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

abstract class TopicsProvider {
    abstract fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    private class PlatformTopicsProvider(
        private val topicsManager: TopicsManager
    ) : TopicsProvider() {
        override fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // A fresh scope on each call, bound to no lifecycle; cancelling the returned future
            // cancels this coroutine.
            return CoroutineScope(Dispatchers.Default).async {
                topicsManager.getTopics(request)
            }.asListenableFuture()
        }
    }

    companion object {
        // Returns null when no TopicsManager can be obtained for this context
        @JvmStatic
        fun obtain(context: Context): TopicsProvider? {
            return TopicsManager.obtain(context)?.let { PlatformTopicsProvider(it) }
        }
    }
}
