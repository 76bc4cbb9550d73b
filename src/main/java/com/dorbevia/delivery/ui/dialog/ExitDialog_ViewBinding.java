/*
 * Wires an ExitDialog's positive and negative buttons to onClickPositive and onClickNegative
 * through debounced click listeners, and keeps the button views so that unbind can detach them. No
 * dialog fields are assigned, so unbind only clears the target and the listeners, and it throws if
 * called twice.
 */
package com.dorbevia.delivery.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  private View btnPositiveView;
  private View btnNegativeView;

  public ExitDialog_ViewBinding(final ExitDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPositive, "method 'onClickPositive'");
    btnPositiveView = view;
    // The debouncing listener ignores clicks that arrive before the main thread resets its flag,
    // so a quick double tap runs onClickPositive once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPositive();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNegative, "method 'onClickNegative'");
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNegative();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;
  }
}
