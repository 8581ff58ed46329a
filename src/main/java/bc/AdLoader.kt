package bc

import cc.RadioStation

/**
 * Told when the user chooses a station from a list.
 */
interface AdLoader {
    /**
     * Called after the station has been put first among the recent ones.
     */
    fun onStationChanged(station: RadioStation)
}
