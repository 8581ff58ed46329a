/*
 * Shows the category names from the shared CategoryStore in a list. A tap starts StationsActivity
 * with the tapped row's position as "category_id", which that activity uses as an index into the
 * same list.
 */
package ac

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.activities.StationsActivity
import ec.AppState

/**
 * The category names; a tapped category opens its stations.
 */
class CategoriesFragment : Fragment(R.layout.fragment_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view.findViewById<ListView>(R.id.list)!!
        listView.emptyView = view.findViewById(R.id.empty)
        // Row positions equal indexes into getCategories(), so the category list must keep its
        // order until StationsActivity reads it.
        val names = AppState.instance.categoryStore.getCategories().map { it.name }
        listView.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, names)
        listView.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(context, StationsActivity::class.java).putExtra("category_id", position))
        }
    }
}
