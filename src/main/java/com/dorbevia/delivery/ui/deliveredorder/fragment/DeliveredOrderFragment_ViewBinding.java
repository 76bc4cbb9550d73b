/*
 * Binds a DeliveredOrderFragment's swipe-refresh layout and order list to views found under the
 * given root, and clears them on unbind; unbind may run only once, since it nulls the stored
 * target and throws on a second call.
 */
package com.dorbevia.delivery.ui.deliveredorder.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class DeliveredOrderFragment_ViewBinding implements Unbinder {
  private DeliveredOrderFragment target;

  public DeliveredOrderFragment_ViewBinding(DeliveredOrderFragment target, View source) {
    this.target = target;

    // ButterKnife throws if either id is missing or has the wrong view type, so the layout must
    // contain both.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.orderRv = Utils.findRequiredViewAsType(source, R.id.order_rv, "field 'orderRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeliveredOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.orderRv = null;
  }
}
