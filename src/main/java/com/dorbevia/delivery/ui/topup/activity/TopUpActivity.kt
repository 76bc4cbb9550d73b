/*
 * Lets the rider choose a top-up amount. Nine preset amounts appear in a horizontal grid that
 * snaps to its start edge. The adapter is given this activity, and setAmount records a choice and
 * writes it into the amount field. The Next button hands the chosen amount to
 * changeActivityQRTopUp for QRPaymentTopUpActivity, or shows a toast when nothing valid is chosen.
 */
package com.dorbevia.delivery.ui.topup.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.ui.topup.adapter.TopUpAdapter
import com.wdullaer.materialdatetimepicker.GravitySnapHelper

import java.util.Arrays

class TopUpActivity : RiderBaseActivity() {
    private var viewAdapter: RecyclerView.Adapter<*>? = null
    private var viewManager: RecyclerView.LayoutManager? = null
    private lateinit var gridLayoutRecyclerview:GridLayoutManager
    private lateinit var recyclerTest: RecyclerView
    var amt:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerTest = findViewById<RecyclerView>(R.id.recycler_topup)
        val items = Arrays.asList("10", "30", "150", "15", "50", "500", "20", "100", "1000")
        // Sets the row count of the horizontal grid: more than six items gives 3, four to six
        // gives 2, and up to three gives 1; the nine presets give 3 rows scrolling sideways.
        val spanCount = when {
            items.size > 3 -> if (items.size > 6) 3 else 2
            else -> 1
        }
        gridLayoutRecyclerview = GridLayoutManager(this,spanCount,GridLayoutManager.HORIZONTAL,false)
        recyclerTest.layoutManager = gridLayoutRecyclerview
        val SnapHelper:SnapHelper = GravitySnapHelper(Gravity.START)
        SnapHelper.attachToRecyclerView(recyclerTest)
        val adapter = TopUpAdapter(this,items,this)
        recyclerTest.adapter =adapter
        initfunction()

    }

    /**
     * Only this method changes amt, so text typed straight into et_topup_amt is not what the Next
     * button sends.
     */
    fun setAmount(amount:String){
        amt = amount
        val et:EditText = findViewById(R.id.et_topup_amt)
        et.setText(amount)
    }

    fun initfunction(){
        val back:LinearLayout = findViewById(R.id.btnTopUpback)
        back.setOnClickListener {
            onBackPressed()
        }
        val next:Button = findViewById(R.id.top_up_next_btn)
            next.setOnClickListener {
                // Rejects null, empty and "0"; for example, a picked "30" proceeds, while pressing
                // Next before any pick shows the toast.
                if (amt !=null && amt !="0" && amt !=""){
                    changeActivityQRTopUp(QRPaymentTopUpActivity::class.java,amt!!)
                }else{
                    Toast.makeText(this,"Select An Amount",Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun setLayout(): Int {
        return R.layout.activty_top_up
    }
}
