package ec

import cc.Category

/**
 * The categories of the station data, in the order it gives them.
 */
class CategoryStore {
    private var list: List<Category> = emptyList()

    fun getCategories(): List<Category> = list

    /** Keeps the categories and sets each station's category. */
    fun setCategories(categories: List<Category>) {
        // Each station gets a category holding only the name, so a station never holds its
        // category's whole list.
        categories.forEach { category -> category.stations.forEach { it.category = Category(category.name) } }
        list = categories
    }
}
