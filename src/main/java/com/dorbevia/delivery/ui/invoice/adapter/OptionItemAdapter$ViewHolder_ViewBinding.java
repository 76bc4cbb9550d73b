/*
 * Binds the name and price TextViews of an OptionItemAdapter row holder by resource id and nulls
 * them on unbind. Unbind is allowed once per instance and throws after that.
 */
package com.dorbevia.delivery.ui.invoice.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

// ButterKnife locates this class by the nested class's binary name plus "_ViewBinding".
public class OptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor. Null marks the binding as already cleared.
   */
  private OptionItemAdapter.ViewHolder target;

  @UiThread
  public OptionItemAdapter$ViewHolder_ViewBinding(OptionItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or the found view is not a TextView.
    target.tvOptionItemName = Utils.findRequiredViewAsType(source, R.id.tv_option_item_name, "field 'tvOptionItemName'", TextView.class);
    target.tvOptionItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_option_item_price, "field 'tvOptionItemPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOptionItemName = null;
    target.tvOptionItemPrice = null;
  }
}
