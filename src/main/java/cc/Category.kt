package cc

/**
 * A category of stations. A station's own category carries only the name.
 */
class Category(val name: String, val stations: List<RadioStation> = emptyList())
