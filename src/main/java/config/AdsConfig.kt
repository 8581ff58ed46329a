package config

/**
 * The ad unit ids; null or "error" switches that kind of ad off.
 */
interface AdsConfig {
    /**
     * Each id is read again on later calls, so it should stay the same.
     */
    fun bannerId(): String?
    fun interstitialId(): String?
    fun nativeId(): String?
}
