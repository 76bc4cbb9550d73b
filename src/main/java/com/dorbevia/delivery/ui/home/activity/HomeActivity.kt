/*
 * Runs the delivery rider's home screen: a side drawer menu, summary figures, an availability
 * switch, a language choice and two tabs of orders, new orders and today's history. In onCreate,
 * two presenters are created and asked for the summary, the profile and the new orders, and they
 * answer through the View callbacks below, which fill texts and rebuild the lists. The history
 * list is requested only after the summary succeeds, and both lists are reloaded again by
 * pull-to-refresh, the reload buttons, onResume and a local broadcast. The shared fields
 * tableActive, orderHistory and orderListNew decide whether each tab shows its list or its empty
 * text.
 */
package com.dorbevia.delivery.ui.home.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.dorbevia.delivery.BackgroundService
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.home.HomeResponse
import com.dorbevia.delivery.model.neworders.NewOrderAcceptResponse
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.ui.academy.activity.AcademyActivity
import com.dorbevia.delivery.ui.home.adapter.HomeAdapter
import com.dorbevia.delivery.ui.home.adapter.HomeAdapter.DrawerList
import com.dorbevia.delivery.ui.home.adapter.HomeOrderHistoryAdapter
import com.dorbevia.delivery.ui.home.adapter.HomeOrderNewAdapter
import com.dorbevia.delivery.ui.home.interfaces.HomeOrderHistoryListener
import com.dorbevia.delivery.ui.home.mvp.HomeContractor
import com.dorbevia.delivery.ui.home.mvp.HomePresenter
import com.dorbevia.delivery.ui.orderdetails.activity.OrderDetailsActivity
import com.dorbevia.delivery.ui.orderhistory.activity.OrderHistoryActivity
import com.dorbevia.delivery.ui.orderhistory.mvp.HistoryContractor
import com.dorbevia.delivery.ui.orderhistory.mvp.HistoryPresenter
import com.dorbevia.delivery.ui.profile.activity.ProfileSettingsActivity
import com.dorbevia.delivery.ui.statistics.activity.StatisticsActivity
import com.dorbevia.delivery.ui.support.activity.SupportActivity
import com.dorbevia.delivery.ui.track.activity.TrackActivity
import com.dorbevia.delivery.ui.wallet.activity.WalletActivity
import com.dorbevia.delivery.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_home.*

import java.io.InputStream
import java.net.URL
import java.util.Locale

class HomeActivity : RiderBaseActivity(), HomeContractor.View, HistoryContractor.View,
    HomeOrderHistoryListener {

    /**
     * Time in milliseconds of the last back press, starting at 0. onBackPressed exits only when
     * the previous press was less than 2000 ms ago.
     */
    private var doubleBackToExitPressedOnce = 0L
    private lateinit var homePresenter: HomePresenter
    private lateinit var orderHistoryPresenter: HistoryPresenter

    /**
     * Size of the last history list that was not null; a null list keeps the older value. The
     * history tab click uses it to choose between the empty text and the list.
     */
    private var orderHistory: Int = 0
    /**
     * Size of the last new-orders list that was not null; it is used the same way by the
     * new-orders tab click.
     */
    private var orderListNew: Int = 0

    private lateinit var drawerToggle: ActionBarDrawerToggle

    var fcmToken: String = ""
    // True while the profile response sets the switches, so their listeners send no status.
    private var settingSwitches = false
    /**
     * Either "new" or "history". Each response callback changes the visibility of the list and
     * empty views only for the tab named here.
     */
    var tableActive: String = "new"

    lateinit var locale: Locale
    /**
     * Loaded from appRepository in onCreate; setLocale compares against it to decide whether the
     * screen must be restarted.
     */
    private var currentLanguage = "en"

    val TAG = "HomeActivity"

    /**
     * Reassigned for the drawer list, the history list and the new-orders list in turn. Each
     * RecyclerView keeps the adapter it was given, so these fields hold only the last one built.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Any local broadcast with the action "custom-event-name" reloads both order lists; the
     * "message" extra is only logged.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("receiver", "Got message: " + intent.getStringExtra("message"))
            homePresenter.refreshOrderNew()
            orderHistoryPresenter.refreshOrderHistory()
        }
    }

    override fun setLayout(): Int {
        return R.layout.activity_home
    }

    override fun showToast(msg: String) {

    }

    /**
     * Order matters here: the drawer, toolbar and refresh listeners are wired first, then the
     * presenters are built, then the first requests go out, and only after that are the broadcast
     * receiver and the click listeners registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, BackgroundService::class.java))
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen decorations, under the status
        // bar; it is applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val win: Window = this.getWindow()
            win.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(this)

        val areNotificationsEnabled: Boolean = notificationManagerCompat.areNotificationsEnabled()

        // A transparent scrim means the content behind an open drawer is not dimmed.
        val color: Int = resources.getColor(R.color.transparent)
        drawerLayout.setScrimColor(color)
        // Each entry holds an icon, a label, a target activity and a string flag for HomeAdapter.
        // The Home and Rules entries both target HomeActivity, and only Rules has the flag "1".
        val list = arrayOf(
            DrawerList(
                R.drawable.ic_home,
                getString(R.string.menu_home),
                HomeActivity::class.java,
                "0"
            ),
            DrawerList(
                R.drawable.ic_wallet,
                getString(R.string.menu_wallet),
                WalletActivity::class.java,
                "0"
            ),
            DrawerList(
                R.drawable.ic_clock_line,
                getString(R.string.menu_order_history),
                OrderHistoryActivity::class.java,
                "0"
            ),
            DrawerList(
                R.drawable.ic_chart,
                getString(R.string.menu_statistics),
                StatisticsActivity::class.java,
                "0"
            ),
            DrawerList(
                R.drawable.ic_booklet,
                getString(R.string.menu_rules),
                HomeActivity::class.java,
                "1"
            ),
            DrawerList(
                R.drawable.ic_pen,
                getString(R.string.menu_academy),
                AcademyActivity::class.java,
                "0"
            ),
            DrawerList(
                R.drawable.ic_support,
                getString(R.string.menu_support),
                SupportActivity::class.java,
                "0"
            )
        )

        // Read before any language tap can reach setLocale, so that comparison sees the saved
        // language.
        currentLanguage = appRepository.language

        setToolbar()
        refreshHome()
        updateFcm()

        //Setting name
        tvRiderName.text = appRepository.userName
        tv_rider_name.text = appRepository.userName

        viewManager = LinearLayoutManager(this@HomeActivity)
        viewAdapter = HomeAdapter(list)

        rvDrawerList.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter
        }

        // The layout follows the language of the loaded resources, not the saved preference. Any
        // value other than "en" or "th" leaves the language layout untouched.
        if (getString(R.string.language).equals("en")) {
            setLangLayoutEN()
        } else if (getString(R.string.language).equals("th")) {
            setLangLayoutTH()
        }

        // The presenters are created here, after refreshHome and updateFcm have run. Their
        // callbacks only use the presenters later, when a refresh happens or the token arrives.
        homePresenter = HomePresenter(getContext(), this@HomeActivity, appRepository)
        orderHistoryPresenter = HistoryPresenter(getContext(), this@HomeActivity, appRepository)

        // The summary, profile and new-orders requests are independent. History is not requested
        // here; onSuccessHomeResponse requests it once the summary arrives.
        homePresenter.requestHomeSummary()
        homePresenter.requestProfile()
        homePresenter.requestOrderNew()

        // Registered on every onCreate and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this@HomeActivity).registerReceiver(
            mMessageReceiver,
            IntentFilter("custom-event-name")
        )

        checkLocation(this@HomeActivity)
        initFunction()
    }

    /**
     * Starting an already running service does not create a second instance; the service only
     * receives another start request.
     */
    override fun onStart() {
        super.onStart()
        this.startService(Intent(this, BackgroundService::class.java))
    }

    /**
     * Runs on each return to the foreground, for example coming back from TrackActivity, so both
     * lists show the server's current state.
     */
    override fun onResume() {
        super.onResume()
        homePresenter.refreshOrderNew()
        orderHistoryPresenter.refreshOrderHistory()
        this.startService(Intent(this, BackgroundService::class.java))
    }

    /**
     * Example: a press at t=10000 shows the toast and stores 10000; a second press at t=11500
     * gives 12000 > 11500, so every activity in the task is finished. A press at t=12500 would
     * show the toast again.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce + 2000 > System.currentTimeMillis()) {
            finishAffinity();
        } else {
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        }
        doubleBackToExitPressedOnce = System.currentTimeMillis()
    }

    /**
     * The action bar title and home icon are hidden, and the toolbar shows a custom navigation
     * icon. Because the drawer indicator is disabled, tapping that icon goes to the toolbar
     * navigation listener, which opens or closes the start drawer itself.
     */
    private fun setToolbar() {

        setSupportActionBar(riderToolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }
        riderToolbar.setNavigationIcon(R.drawable.ic_navigation_red_small)


        drawerToggle = object : ActionBarDrawerToggle(
            this@HomeActivity,
            drawerLayout,
            riderToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {
            // Each of the three drawer callbacks sets the same background colour and hides the
            // keyboard, so the keyboard never stays over a moving or open drawer.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                drawerLayout.setBackgroundColor(getColor(R.color.roundBackgroundTime))
                super.onDrawerSlide(drawerView, slideOffset)
                hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerLayout.setBackgroundColor(getColor(R.color.roundBackgroundTime))
                super.onDrawerOpened(drawerView)
                hideKeyboard()
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.setBackgroundColor(getColor(R.color.roundBackgroundTime))
                super.onDrawerClosed(drawerView)
                hideKeyboard()
            }
        }

        drawerLayout.addDrawerListener(drawerToggle)
        // The sync is posted so it runs after the layout pass, when the drawer's open or closed
        // state is known.
        drawerLayout.post { drawerToggle.syncState() }
        drawerToggle.isDrawerIndicatorEnabled = false
        drawerToggle.setToolbarNavigationClickListener {
            if (drawerLayout.isDrawerVisible(Gravity.START)) drawerLayout.closeDrawer(
                Gravity.START
            ) else drawerLayout.openDrawer(
                Gravity.START
            )
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy, pairing it with the registration in
     * onCreate; the background service is then started again.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this@HomeActivity).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
        this.startService(Intent(this, BackgroundService::class.java))
    }

    /**
     * Sets up the click handlers for sign-out, the two mirrored status switches, the tab headers,
     * the language buttons, the reload buttons and the two profile pictures. All of them call into
     * the presenters, which exist by the time onCreate reaches this method.
     */
    fun initFunction() {

        tv_logout.setOnClickListener {
            homePresenter.signOutApp()
        }

        // This switch and switch_push_notification mirror each other; setting the other switch's
        // isChecked fires its listener too, so a toggle sends requestChangeStatus once per switch.
        // "1" is sent for checked and "0" for unchecked; nothing is sent while the profile sets them.
        switchPushNotification.setOnCheckedChangeListener { buttonView, isChecked ->
            if (settingSwitches) return@setOnCheckedChangeListener
            // The Boolean is compared as its text, so exactly one of the two branches runs on
            // every change.
            if (isChecked.toString().equals("true")) {
                homePresenter.requestChangeStatus("1")
                switch_push_notification.isChecked = true
            } else if (isChecked.toString().equals("false")) {
                homePresenter.requestChangeStatus("0")
                switch_push_notification.isChecked = false
            }
        }

        switch_push_notification.setOnCheckedChangeListener { buttonView, isChecked ->
            if (settingSwitches) return@setOnCheckedChangeListener
            if (isChecked.toString().equals("true")) {
                homePresenter.requestChangeStatus("1")
                switchPushNotification.isChecked = true
            } else if (isChecked.toString().equals("false")) {
                homePresenter.requestChangeStatus("0")
                switchPushNotification.isChecked = false
            }
        }

        // Switches to the history tab. It hides the new-orders views, then shows the empty text
        // when the last history count was 0, or the list otherwise.
        cl_todays_order.setOnClickListener {
            setRVLayoutHistory()
            tableActive = "history"
            swipeContainerNew.visibility = View.GONE
            tv_new_order_empty.visibility = View.GONE
            if (orderHistory == 0) {
                tv_order_history_empty.visibility = View.VISIBLE
            } else {
                swipeContainer.visibility = View.VISIBLE
            }

        }

        // Switches to the new-orders tab, using orderListNew the same way.
        cl_accept_order.setOnClickListener {
            setRVLayoutAccept()
            swipeContainer.visibility = View.GONE
            tv_order_history_empty.visibility = View.GONE
            tableActive = "new"
            if (orderListNew == 0) {
                tv_new_order_empty.visibility = View.VISIBLE
            } else {
                swipeContainerNew.visibility = View.VISIBLE
            }

        }

        // setLocale saves the language and restarts the screen only when "en" differs from the
        // language loaded in onCreate; otherwise only the layout and the saved value change.
        tv_eng.setOnClickListener {
            setLangLayoutEN()
            setLocale("en")
            appRepository.language = "en"
        }

        tv_thai.setOnClickListener {
            setLangLayoutTH()
            setLocale("th")
            appRepository.language = "th"
        }

        // Both reload buttons fetch both lists, whichever tab is showing.
        tv_accept_new_reload_btn.setOnClickListener {
            homePresenter.requestOrderNew()
            orderHistoryPresenter.requestOrderHistory()
        }

        tv_order_history_refresh_btn.setOnClickListener {
            homePresenter.requestOrderNew()
            orderHistoryPresenter.requestOrderHistory()
        }


        ivProfilePic.setOnClickListener {
            changeActivity(ProfileSettingsActivity::class.java)
        }

        iv_profile_pic.setOnClickListener {
            changeActivity(ProfileSettingsActivity::class.java)
        }


    }

    /**
     * Closes the drawer, then after 300 ms starts the chosen activity. Targets equal to
     * HomeActivity, the Home and Rules entries, only close the drawer. The delay lets the close
     * animation run before the new screen appears.
     */
    fun start(activity: Class<*>) {
        drawerLayout.closeDrawer(Gravity.START)
        Handler().postDelayed({
            if (activity != HomeActivity::class.java) {
                val intent = Intent(this@HomeActivity, activity)
                startActivity(intent)
            }
        }, 300)
    }

    /**
     * Fetches the push token asynchronously. On failure it only logs and stores nothing. On
     * success it saves the token under "fcm_token" in preferences and sends it to the server
     * through homePresenter.
     */
    fun updateFcm() {
        //Get fcm push notification
        FirebaseApp.initializeApp(/*context=*/this)
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(OnCompleteListener<InstanceIdResult> { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                val token = task.result!!.token
                fcmToken = task.result!!.token
                Log.i(TAG, "fireBaseRegister: " + fcmToken)
                PreferenceUtils.writeString(
                    this@HomeActivity,
                    "fcm_token",
                    fcmToken
                )
                homePresenter.updateFCM(
                    token
                )
            })

    }

    /**
     * Money fields are built as currency, a space, then the amount; for example currency "USD" and
     * cash_wallet "12.50" give "USD 12.50". Counts and points are shown as plain numbers.
     */
    override fun onSuccessHomeResponse(homeResponse: HomeResponse) {
        hideProgress()

        tvCashWallet.text =
            TextUtils.concat(homeResponse.currency, " ", homeResponse.cash_wallet)
        tvEarnedMoney.text = TextUtils.concat(homeResponse.currency, " ", homeResponse.earnings)
        tvTodayOrder.text = homeResponse.totalOrder.toString()
        tvMissedOrder.text = homeResponse.missedOrder.toString()
        tvEarnedPoints.text = homeResponse.points.toString()

        // Chains the history request after the summary, so history is first loaded only once the
        // summary call has succeeded.
        orderHistoryPresenter.requestOrderHistory()

    }

    /**
     * Replaces the two-character text backslash-n with the platform line separator; for example
     * "No orders\ntoday" shows on two lines. The header shows (0), while orderListNew keeps its
     * earlier value.
     */
    override fun onFailedOrderNewResponse(msg: String) {
        hideLoadingView()

        tv_center_text_new.text = msg.replace("\\n", "${System.getProperty("line.separator")}")
        tv_order_new.text = TextUtils.concat(getString(R.string.accept_orders), " (0)")
        swipeContainerNew.visibility = View.GONE
        if (tableActive.equals("new")) {
            tv_new_order_empty.visibility = View.VISIBLE
        }

    }

    override fun onFailedHomeResponse(msg: String) {
        showErrorToast(msg)
    }

    override fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse) {

        // Subscribes to the "dorbevia/rider" topic on each profile response, and only when the
        // base activity returns a server client.
        val mqttServerClient = getMQTTServerClient()
        mqttServerClient?.subscribe(getMQTTClient(), "dorbevia/rider")

        settingSwitches = true
        // "Available" turns both switches on and "Busy" turns them off; any other status,
        // including a null one, which reads as "null", turns them on. settingSwitches keeps the
        // listeners from sending a status for these changes.
        if (profileResponse.deliveryStatus.toString().equals("Available")) {
            switch_push_notification.isChecked = true
            switchPushNotification.isChecked = true
        } else if (profileResponse.deliveryStatus.toString().equals("Busy")) {
            switch_push_notification.isChecked = false
            switchPushNotification.isChecked = false
        } else {
            switch_push_notification.isChecked = true
            switchPushNotification.isChecked = true
        }
        settingSwitches = false
        tvRiderName.text = profileResponse.deliveryFname
        tv_rider_name.text = profileResponse.deliveryFname

        // Each picture starts its own download of the same URL.
        DownloadImageTask(iv_profile_pic).execute(profileResponse.deliveryProfile)
        DownloadImageTask(ivProfilePic).execute(profileResponse.deliveryProfile)
    }

    override fun onSuccessStatusChangeResponse(msg: String) {
        Log.i("StatusChange", msg)
    }

    override fun onFailedStatusChangeResponse(msg: String) {
        showErrorToast(msg)
    }

    /**
     * Clears the logged-in flag and the OAuth key before finishing all activities in the task.
     */
    override fun exitAppOnSignOut() {
        appRepository.saveIsLoggedIn(false)
        appRepository.setOAuthKey("")
        finishAffinity()
    }

    /**
     * Example: a list of 3 orders sets orderHistory to 3 and the header to the today-order text
     * followed by " (3)". A null list leaves the header showing the previous count.
     */
    override fun onSuccessOrderHistoryResponse(orderHistoryResponse: OrderHistoryResponse) {
        //Setting order list
        if (orderHistoryResponse.orderList != null) {
            orderHistory = orderHistoryResponse.orderList.size
        }
        tv_order_history.text = TextUtils.concat(
            getString(R.string.today_order_txt),
            " (" + orderHistory + ")")
        if (orderHistoryResponse.orderList != null && orderHistoryResponse.orderList.size != 0) {
            // A new layout manager and adapter are built on every response, replacing the list's
            // whole contents.
            viewManager = LinearLayoutManager(this)
            viewAdapter =
                HomeOrderHistoryAdapter(orderHistoryResponse.orderList, this@HomeActivity)
            rvOrderHistory.apply {
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                setHasFixedSize(true)

                // use a linear layout manager
                layoutManager = viewManager

                // specify an viewAdapter
                adapter = viewAdapter
            }
            if (tableActive.equals("history")) {
                swipeContainer.visibility = View.VISIBLE
                tv_order_history_empty.visibility = View.GONE
            }
        } else {
            // On the history tab an empty list still shows the swipe container, so the user can
            // pull to refresh; on the new-orders tab neither shows.
            if (tableActive.equals("history")) {
                swipeContainer.visibility = View.VISIBLE
                tv_order_history_empty.visibility = View.GONE
            } else {
                swipeContainer.visibility = View.GONE
                tv_order_history_empty.visibility = View.GONE
            }
        }
        hideLoadingView()
    }

    /**
     * Works like the history callback: it counts the list, sets the header, rebuilds the adapter,
     * and changes visibility only while the new-orders tab is active.
     */
    override fun onSuccessOrderNewResponse(acceptNewResponse: NewOrderAcceptResponse) {
        hideLoadingView()
        //Setting order list
        if (acceptNewResponse.orderList != null) {
            orderListNew = acceptNewResponse.orderList.size
        }
        tv_order_new.text = TextUtils.concat(
            getString(R.string.accept_orders),
            " (" + orderListNew + ")"
        )

        if (acceptNewResponse.orderList != null && acceptNewResponse.orderList.size != 0) {
            viewManager = LinearLayoutManager(this)
            viewAdapter = HomeOrderNewAdapter(acceptNewResponse.orderList, this@HomeActivity)
            rvOrderNew.apply {
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                setHasFixedSize(true)

                // use a linear layout manager
                layoutManager = viewManager

                // specify an viewAdapter
                adapter = viewAdapter
            }
            if (tableActive.equals("new")) {
                swipeContainerNew.visibility = View.VISIBLE
                tv_new_order_empty.visibility = View.GONE
            }
        } else if (tableActive.equals("new")) {
            // Only on the new-orders tab; the history tab keeps what it shows.
            tv_new_order_empty.visibility = View.VISIBLE
            swipeContainerNew.visibility = View.GONE
            tv_order_history_empty.visibility = View.GONE
        }

    }

    override fun onFailedAcceptRejectOrderResponse(msg: String) {
        showError(msg)
    }

    /**
     * After a successful accept, opens tracking for the order that was accepted.
     */
    override fun onSuccessAcceptRejectOrderResponse(msg: String, orderId: String) {
        changeToTrackActivity(TrackActivity::class.java, orderId)
    }

    /**
     * Shows the message with its backslash-n turned into real line breaks, hides the list, and
     * resets the header to (0), while orderHistory keeps its earlier value. The empty text is
     * shown only on the history tab.
     */
    override fun onFailedOrderHistoryResponse(msg: String) {
        hideLoadingView()
        tv_order_history_alert.text = msg.replace("\\n", "${System.getProperty("line.separator")}")
        swipeContainer.visibility = View.GONE
        if (tableActive.equals("history")) {
            tv_order_history_empty.visibility = View.VISIBLE
        }
        tv_order_history.text = TextUtils.concat(getString(R.string.today_order_txt), " (0)")
    }

    override fun onSuccesschangeStatus(msg: String) {
        Log.d("HomeActivity", "Success " + msg)
    }

    override fun onFailedchangeStatus(msg: String) {
        Log.d("HomeActivity", "Failed " + msg)
    }

    override fun onSuccessUpdateFCM(msg: String) {
        Log.d(TAG, "Update FCM (S) " + msg)
    }

    override fun onFailedUpdateFCM(msg: String) {
        Log.d(TAG, "Update FCM (F) " + msg)
    }

    override fun showTrackPage() {
        changeActivity(TrackActivity::class.java)
    }

    /**
     * Saves the store id, reloads both lists, then sends the accept request with "1" and an empty
     * second argument. The reloads are sent before the accept request, and onResume reloads again
     * after TrackActivity returns.
     */
    fun showAcceptOrder(
        orderId: String,
        storeImg: String,
        storeName: String,
        order_date: String,
        price: String
        , storeId: String
    ) {
        appRepository.setStoreId(storeId)
        homePresenter.refreshOrderNew()
        orderHistoryPresenter.refreshOrderHistory()
        homePresenter.requestAcceptRejectOrder("1", "", orderId)

    }

    /**
     * Opens the tracking dialog built by showAlertSelector for the given order.
     */
    override fun showTrackPageOrder(
        orderId: String,
        storeImg: String,
        storeName: String,
        order_date: String,
        price: String
    ) {
        showAlertSelector(orderId, storeImg, storeName, order_date, price)
    }

    override fun showLoadingView() {
        showProgress()
    }

    override fun hideLoadingView() {
        hideProgress()
    }

    override fun showError(msg: String?) {
        showErrorToast(msg)
    }

    override fun showError(msg: Int) {
        showErrorToast(msg)
    }

    /**
     * Opens the accept dialog for an order; it is public so that code holding this activity can
     * call it.
     */
    fun showAcceptDialog(
        orderId: String,
        storeImg: String,
        storeName: String,
        order_date: String,
        price: String
    ) {
        this.showAcceptSelector(orderId, storeImg, storeName, order_date, price)
    }

    fun receivedOrder(orderId: String) {
        homePresenter.changeReceivedStatus(orderId)
    }

    /**
     * Each pull reloads both lists whichever tab is active. The spinner is cleared at once instead
     * of waiting for the responses.
     */
    private fun refreshHome() {
        swipeContainer.setOnRefreshListener {
            orderHistoryPresenter.requestOrderHistory()
            homePresenter.requestOrderNew()
            swipeContainer.isRefreshing = false
        }

        swipeContainerNew.setOnRefreshListener {
            orderHistoryPresenter.requestOrderHistory()
            homePresenter.requestOrderNew()
            swipeContainerNew.isRefreshing = false
        }

    }

    /**
     * Builds a dialog with no title and a transparent window, so only the shape in the layout
     * shows. The store image loads asynchronously after the texts are set. Track opens
     * TrackActivity with the order id; Order Details starts OrderDetailsActivity directly with the
     * extra "Order_id".
     */
    private fun showAcceptSelector(
        orderId: String,
        storeImg: String,
        storeName: String,
        order_date: String,
        price: String
    ) {

        val dialog = Dialog(getContext(), R.style.DefaultDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_alert_accept_order)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTrackbtn: TextView = dialog.findViewById(R.id.tvTrackbtn)
        val tvOrdDetailsbtn: TextView = dialog.findViewById(R.id.tvOrdDetailsbtn)
        val iv_alert_cls_btn: ImageView = dialog.findViewById(R.id.iv_alert_cls_btn)
        val tv_store_name_alert = dialog.findViewById<TextView>(R.id.tv_store_name_alert)
        val tv_order_date_alert = dialog.findViewById<TextView>(R.id.tv_order_date_alert)
        val tv_orderId_alert = dialog.findViewById<TextView>(R.id.tv_orderId_alert)
        val tvOrder_Price_alert = dialog.findViewById<TextView>(R.id.tvOrder_Price_alert)
        val iv_store_image = dialog.findViewById<ImageView>(R.id.iv_store_image)
        DownloadImageTask(iv_store_image).execute(storeImg)
        tv_store_name_alert.text = storeName
        tv_order_date_alert.text = order_date
        tv_orderId_alert.text = orderId
        tvOrder_Price_alert.text = price

        dialog.show()

        tvTrackbtn.setOnClickListener {
            dialog.dismiss()
            changeToTrackActivity(TrackActivity::class.java, orderId)
        }
        tvOrdDetailsbtn.setOnClickListener {
            dialog.dismiss()
            //Show Order Details
            val intent = Intent(this, OrderDetailsActivity::class.java)
            intent.putExtra("Order_id", orderId)
            startActivity(intent)
        }

        iv_alert_cls_btn.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Same dialog flow with the tracking layout, except that Order Details goes through
     * changeToTrackActivity with the order id instead of an Intent extra.
     */
    private fun showAlertSelector(
        orderId: String,
        storeImg: String,
        storeName: String,
        order_date: String,
        price: String
    ) {

        val dialog = Dialog(getContext(), R.style.DefaultDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_alert_tracking)

        val tvTrackbtn: TextView = dialog.findViewById(R.id.tvTrackbtn)
        val iv_alert_cls_btn: ImageView = dialog.findViewById(R.id.iv_alert_cls_btn)
        val tvOrdDetailsbtn: TextView = dialog.findViewById(R.id.tvOrdDetailsbtn)

        val tv_store_name_alert = dialog.findViewById<TextView>(R.id.tv_store_name_alert)
        val tv_order_date_alert = dialog.findViewById<TextView>(R.id.tv_order_date_alert)
        val tv_orderId_alert = dialog.findViewById<TextView>(R.id.tv_orderId_alert)
        val tvOrder_Price_alert = dialog.findViewById<TextView>(R.id.tvOrder_Price_alert)
        val iv_store_image = dialog.findViewById<ImageView>(R.id.iv_store_image)
        DownloadImageTask(iv_store_image).execute(storeImg)
        tv_store_name_alert.text = storeName
        tv_order_date_alert.text = order_date
        tv_orderId_alert.text = orderId
        tvOrder_Price_alert.text = price

        dialog.show();

        tvTrackbtn.setOnClickListener {
            dialog.dismiss()
            changeToTrackActivity(TrackActivity::class.java, orderId)
        }

        tvOrdDetailsbtn.setOnClickListener {
            dialog.dismiss()
            changeToTrackActivity(OrderDetailsActivity::class.java, orderId)
        }

        iv_alert_cls_btn.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Example: with currentLanguage "en", choosing "th" updates the resource configuration, saves
     * "th" and starts a new HomeActivity, which inflates Thai strings. Choosing "en" again from
     * this instance starts nothing, because currentLanguage is not changed here.
     */
    private fun setLocale(localeName: String) {
        if (localeName != currentLanguage) {
            locale = Locale(localeName)
            val res = resources
            val dm = res.displayMetrics
            val conf = res.configuration
            conf.locale = locale
            res.updateConfiguration(conf, dm)
            val refresh = Intent(this@HomeActivity, HomeActivity::class.java)
            appRepository.language = localeName
            startActivity(refresh)
        }
    }

    /**
     * Loads an image URL into an ImageView. doInBackground runs off the main thread and
     * onPostExecute on it, as AsyncTask defines. The task holds the ImageView until it finishes.
     */
    class DownloadImageTask(var bmImage: ImageView) :
        AsyncTask<String, Void, Bitmap?>() {

        override fun doInBackground(vararg urls: String?): Bitmap? {
            // Only the first URL passed to execute is used.
            val urldisplay = urls[0]
            var mIcon11: Bitmap? = null
            try {
                // The stream is closed once decoded.
                val `in`: InputStream = URL(urldisplay).openStream()
                mIcon11 = `in`.use { BitmapFactory.decodeStream(it) }
            } catch (e: java.lang.Exception) {
                // Any failure, such as a bad URL, a network error or undecodable data, is logged,
                // and the result is null.
                Log.e("Error", e.message)
                e.printStackTrace()
            }
            return mIcon11
        }

        /**
         * A null result clears the image instead of keeping the previous one.
         */
        override fun onPostExecute(result: Bitmap?) {
            bmImage.setImageBitmap(result)
        }
    }

}
