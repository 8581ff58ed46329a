package ac

import bc.AdLoader
import ec.PreferenceStore

/**
 * The recently played stations, last played first.
 */
class RecentFragment(adLoader: AdLoader? = null) : StationListFragment(adLoader, PreferenceStore.RECENT)
