package cc

/**
 * A station as the station data lists it; its category is set from the category that lists it.
 */
class RadioStation(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val streamUrl: String,
    var category: Category
)
