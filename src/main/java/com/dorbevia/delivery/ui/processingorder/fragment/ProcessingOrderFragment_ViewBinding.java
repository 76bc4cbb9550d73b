/*
 * Looks up the swipe-refresh layout and the order list in an inflated view and stores them in the
 * fragment's fields; unbind() later nulls those fields. The fragment may use them only between
 * construction and unbind.
 */
package com.dorbevia.delivery.ui.processingorder.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class ProcessingOrderFragment_ViewBinding implements Unbinder {
  private ProcessingOrderFragment target;

  public ProcessingOrderFragment_ViewBinding(ProcessingOrderFragment target, View source) {
    this.target = target;

    // A required lookup fails at once if the id is missing or the view has the wrong type, so a
    // layout mismatch shows up when binding, not later.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.orderRv = Utils.findRequiredViewAsType(source, R.id.order_rv, "field 'orderRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProcessingOrderFragment target = this.target;
    // Clearing target first means a second unbind() throws instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.orderRv = null;
  }
}
