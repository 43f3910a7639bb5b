package app.common

/**
 * Process-wide page state. While the pager puts its pages in their empty or error state the flag
 * is on, so a page created meanwhile starts in that state too.
 */
object FeatureFlags {

    /**
     * Kind of store item, which decides the hover page and store path.
     */
    enum class ItemCategory { APPS, SUBS, BUNDLE }

    @Volatile
    private var loadingState = false

    @JvmStatic
    fun setLoading(loading: Boolean) {
        loadingState = loading
    }

    @JvmStatic
    fun isEnabled(): Boolean = loadingState

    @JvmStatic
    fun hasError(): Boolean = loadingState
}
