/*
 * Connects InvoiceActivity's view fields to the views in its layout, wires one debounced click
 * handler, and clears everything again on unbind. The two-argument constructor looks up each
 * required view by resource id inside the given source view, casts it to the field's declared type
 * and assigns it to the activity. The one-argument constructor passes the window's decor view as
 * that source. The target field and greyBgView are the state that unbind reads and nulls. Because
 * of that, unbind succeeds once per binding instance and throws on a second call.
 */
package com.dorbevia.delivery.ui.invoice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dorbevia.delivery.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private InvoiceActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the grey background view.
   */
  private View greyBgView;

  @UiThread
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    // Searches the whole window, so the activity's content view must already be set before this
    // runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class. The quoted string names the field in that error message.
    target.mFoodRv = Utils.findRequiredViewAsType(source, R.id.food_rv, "field 'mFoodRv'", RecyclerView.class);
    target.retryImage = Utils.findRequiredViewAsType(source, R.id.retry_image, "field 'retryImage'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'mContainer'", CardView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayout'", ConstraintLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ConstraintLayout.class);
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profile_container, "field 'profileLayout'", ConstraintLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.retryText = Utils.findRequiredViewAsType(source, R.id.retry_text, "field 'retryText'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.landMarkTv = Utils.findRequiredViewAsType(source, R.id.landmark_txt, "field 'landMarkTv'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhone'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'mEmail'", TextView.class);
    target.mOrderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount_txt, "field 'mOrderAmount'", TextView.class);
    target.mWallet = Utils.findRequiredViewAsType(source, R.id.wallet_txt, "field 'mWallet'", TextView.class);
    target.taxText = Utils.findRequiredViewAsType(source, R.id.tax_txt, "field 'taxText'", TextView.class);
    target.taxLabel = Utils.findRequiredViewAsType(source, R.id.tax_label, "field 'taxLabel'", TextView.class);
    target.mWalletTv = Utils.findRequiredViewAsType(source, R.id.wallet_label, "field 'mWalletTv'", TextView.class);
    target.mOffer = Utils.findRequiredViewAsType(source, R.id.offer_txt, "field 'mOffer'", TextView.class);
    target.mOfferTv = Utils.findRequiredViewAsType(source, R.id.offer_label, "field 'mOfferTv'", TextView.class);
    target.mDeliveryCharge = Utils.findRequiredViewAsType(source, R.id.delivery_charge_txt, "field 'mDeliveryCharge'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.grant_total_txt, "field 'mTotalAmount'", TextView.class);
    target.mStoreLabel = Utils.findRequiredViewAsType(source, R.id.store_label, "field 'mStoreLabel'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'mOrderId'", TextView.class);
    target.cancelItemLabel = Utils.findRequiredViewAsType(source, R.id.cancel_item_label, "field 'cancelItemLabel'", TextView.class);
    target.cancelItemText = Utils.findRequiredViewAsType(source, R.id.cancel_item_txt, "field 'cancelItemText'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // An untyped View is enough here because only a click listener is attached and no activity
    // field is assigned.
    View view = Utils.findRequiredView(source, R.id.grey_bg, "method 'onClickCustomerDetails'");
    greyBgView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a fast double tap calls onClickCustomerDetails once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCustomerDetails();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the null assignments below still reach the
    // activity.
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later unbind reaches the throw above.
    this.target = null;

    // Nulling the activity's references lets the views be released even if the activity object
    // lives on.
    target.mFoodRv = null;
    target.retryImage = null;
    target.mContainer = null;
    target.appBarLayout = null;
    target.mLayout = null;
    target.errorLayout = null;
    target.profileLayout = null;
    target.errorText = null;
    target.retryText = null;
    target.userName = null;
    target.mAddress = null;
    target.landMarkTv = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mOrderAmount = null;
    target.mWallet = null;
    target.taxText = null;
    target.taxLabel = null;
    target.mWalletTv = null;
    target.mOffer = null;
    target.mOfferTv = null;
    target.mDeliveryCharge = null;
    target.mTotalAmount = null;
    target.mStoreLabel = null;
    target.mOrderId = null;
    target.cancelItemLabel = null;
    target.cancelItemText = null;
    target.arrow = null;

    // Removing the listener drops the reference to the activity that the anonymous listener held
    // through this view.
    greyBgView.setOnClickListener(null);
    greyBgView = null;
  }
}
