/*
 * Binds the option-name TextView and the nested item RecyclerView of a ProductOptionAdapter row
 * holder by resource id, and nulls both on unbind. Unbind is allowed once per instance and throws
 * after that.
 */
package com.dorbevia.delivery.ui.invoice.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

// ButterKnife locates this class by the nested class's binary name plus "_ViewBinding".
public class ProductOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. This is the state the cleared-bindings check reads.
   */
  private ProductOptionAdapter.ViewHolder target;

  @UiThread
  public ProductOptionAdapter$ViewHolder_ViewBinding(ProductOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOptionName = Utils.findRequiredViewAsType(source, R.id.tv_option_name, "field 'tvOptionName'", TextView.class);
    // The nested list is looked up as a RecyclerView, so a different view class under this id
    // makes the lookup throw.
    target.rvInvoiceOptionItem = Utils.findRequiredViewAsType(source, R.id.rv_invoice_option_item, "field 'rvInvoiceOptionItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductOptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOptionName = null;
    target.rvInvoiceOptionItem = null;
  }
}
