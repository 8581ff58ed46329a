package ac

import bc.AdLoader
import ec.PreferenceStore

/**
 * The favourite stations.
 */
class FavouriteFragment(adLoader: AdLoader? = null) : StationListFragment(adLoader, PreferenceStore.FAVOURITES)
