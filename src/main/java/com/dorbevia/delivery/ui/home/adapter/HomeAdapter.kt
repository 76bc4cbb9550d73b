/*
 * Fills a RecyclerView of drawer menu rows from a fixed array of DrawerList entries, each giving
 * an icon, a title, a target activity class and a status flag. Binding copies an entry into a
 * HomeViewHolder and stores the target class on the holder. The click listener, set once when the
 * holder is built, then opens whichever activity the row currently shows. The click casts the
 * view's context to HomeActivity, so the list must be hosted there.
 */
package com.dorbevia.delivery.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.ui.home.activity.HomeActivity

class HomeAdapter(private val dataSet: Array<DrawerList>) :
    RecyclerView.Adapter<HomeAdapter.HomeViewHolder>()  {

    data class DrawerList(val listIcon: Int=0, val title: String, val activity: Class<*>, val status: String)

    class HomeViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {

        var icon: ImageView = layout.findViewById(R.id.ivDrawerListIcon)
        var title: TextView = layout.findViewById(R.id.tvDrawerListTitle)
        var coming_soon: TextView = layout.findViewById(R.id.tvCommingSoon)
        var menu_background:TextView=layout.findViewById(R.id.tv_menu_background)

        /**
         * Null until the first bind, and the safe call makes a click before binding do nothing.
         */
        var activity: Class<*>? = null

        init {
            layout.setOnClickListener {
                val homeActivity = it.context as HomeActivity
                activity?.let { target -> homeActivity.start(target) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        return HomeViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_drawer_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.icon.setBackgroundResource(dataSet[position].listIcon)
        holder.title.text = dataSet[position].title
        holder.activity = dataSet[position].activity

        if (dataSet[position].title == "Home") {

        }
        // Only a status of exactly "1" shows the coming-soon label; any other value, including an
        // empty one, hides it.
        if (dataSet[position].status == "1") {
            holder.coming_soon.visibility = View.VISIBLE
        } else {
            holder.coming_soon.visibility = View.GONE
        }

        var menu_home=holder.layout.context.getString(R.string.menu_home)

        // The title is compared with the localized menu_home string, so only the row whose title
        // matches it in the current language gets the background highlight.
        if (dataSet[position].title == menu_home) {
            holder.menu_background.visibility = View.VISIBLE
        } else {
            holder.menu_background.visibility = View.GONE
        }
    }

    override fun getItemCount() = dataSet.size

}
