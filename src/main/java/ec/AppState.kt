package ec

/**
 * What the screens share while the app runs: the categories, and which tab the user asked for last.
 */
class AppState {
    val categoryStore = CategoryStore()
    /**
     * Both start false until a screen asks for that tab.
     */
    var recentRequested = false
    var favoriteRequested = false

    companion object {
        val instance = AppState()
    }
}
