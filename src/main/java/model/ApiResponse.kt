package model

import cc.Category
import config.AdsConfig

/**
 * The station data: the categories with their stations, and the ad unit ids.
 */
class ApiResponse(
    val categories: List<Category>,
    private val bannerAdId: String?,
    private val interstitialAdId: String?,
    private val nativeAdId: String?
) : AdsConfig {
    /**
     * The ad ids arrive with the station data, so AdManager is configured from this response.
     */
    override fun bannerId() = bannerAdId
    override fun interstitialId() = interstitialAdId
    override fun nativeId() = nativeAdId
}
