/*
 * RecyclerView adapter over a list of WorkingHour items, created with a CardActivity as its
 * listener; the row count follows the list.
 */
package com.dorbevia.delivery.ui.topup.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.model.workinghours.getworkinghour.WorkingHour
import com.dorbevia.delivery.ui.topup.activity.CardActivity

class CardAdapter(
    ctx: Context,
    private val cardList: List<WorkingHour>,
    private val cardListener: CardActivity
) :
    RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        TODO("Not yet implemented")
    }

    /**
     * Holds only the inflated root view of a row.
     */
    inner class CardViewHolder(val layout: View) : RecyclerView.ViewHolder(layout)

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        TODO("Not yet implemented")
    }


    /**
     * Follows cardList directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return cardList.size
    }
}
