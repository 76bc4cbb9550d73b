/*
 * Shows a list of top-up amounts as tappable rows, each labelled with the fixed currency "THB",
 * and reports the chosen amount to TopUpActivity through setAmount. Every row has a white
 * container for unselected and a green one for selected, and only one of the two is visible at a
 * time. Both click handlers and onBindViewHolder share selectedPosition, so a tap changes it and
 * the redraw that follows turns the matching row green. Tapping the green row again clears the
 * amount and the selection.
 */
package com.dorbevia.delivery.ui.topup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.ui.topup.activity.TopUpActivity

class TopUpAdapter(var ctx: Context, var listText: List<String>,private val topUpListener:TopUpActivity): RecyclerView.Adapter<TopUpAdapter.TopUpViewHolder>() {

    /**
     * Index of the selected row, or null when no amount is chosen.
     */
    var selectedPosition: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopUpViewHolder {
        // Click listeners are attached once per holder here, not per bind, so they read
        // holder.adapterPosition at click time to find the row the holder now shows.
        val holder = TopUpViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_amt_topup, parent, false))
        holder.button_white.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            topUpListener.setAmount(listText[adapterPosition])
            selectedPosition = adapterPosition
            // Rebinding every row lets a row that was green before go back to white; only the new
            // selectedPosition row turns green.
            notifyDataSetChanged()
        }
        // Tapping the selected green row clears the amount with an empty string, flips this
        // holder's views and clears selectedPosition.
        holder.button_green.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            if (selectedPosition != null) {
                if (selectedPosition != null && adapterPosition == selectedPosition) {
                    holder.button_green.visibility = View.GONE
                    holder.button_white.visibility = View.VISIBLE
                    topUpListener.setAmount("")
                    selectedPosition = null
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: TopUpViewHolder, position: Int) {

        holder.amount_val.text = listText[position]
        // The currency label is the same for every amount.
        holder.currency_val.text = "THB"
        holder.amount_val_green.text = listText[position]
        holder.currency_val_green.text = "THB"
        val adapterPosition = holder.adapterPosition
        // Both branches set both containers, because a recycled holder may still show the other
        // state. For example, with selectedPosition 2, row 2 shows green and rows 0, 1 and 3 show
        // white.
        if (selectedPosition == null || selectedPosition != adapterPosition) {
            holder.button_white.visibility = View.VISIBLE
            holder.button_green.visibility = View.GONE
        } else {
            holder.button_white.visibility = View.GONE
            holder.button_green.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return listText.size
    }

    inner class TopUpViewHolder(val layout: View) : RecyclerView.ViewHolder(layout),
        View.OnClickListener {
        var amount_val: TextView
        var currency_val: TextView
        var amount_val_green: TextView
        var currency_val_green: TextView
        var button_white: RelativeLayout
        var button_green: RelativeLayout

        init {
            amount_val = layout.findViewById(R.id.tvAmttopUpChoice)
            currency_val = layout.findViewById(R.id.tvtopup_currency)
            amount_val_green = layout.findViewById(R.id.tvAmttopUpChoice_green)
            currency_val_green = layout.findViewById(R.id.tvtopup_currency_green)
            button_white = layout.findViewById(R.id.rl_topup_container_white)
            button_green = layout.findViewById(R.id.rl_topup_container_green)
        }

        override fun onClick(v: View) {
            notifyItemChanged(selectedPosition!!)
            selectedPosition = layoutPosition
        }
    }
}
