/*
 * Connects a DateRangeDialog to its layout: the two date fields and the title are assigned to the
 * dialog's fields, and the from field, to field and positive button get debounced click listeners
 * that call onClickFrom, onClickTo and onClickPositive. The clickable views are kept here so that
 * unbind can remove their listeners after clearing the dialog's fields; a second unbind throws.
 */
package com.dorbevia.delivery.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class DateRangeDialog_ViewBinding implements Unbinder {
  private DateRangeDialog target;

  private View etDateFromView;
  private View etDateToView;
  private View btnPositiveView;

  public DateRangeDialog_ViewBinding(final DateRangeDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the found
    // view is an EditText.
    view = Utils.findRequiredView(source, R.id.etDateFrom, "field 'etDateFrom' and method 'onClickFrom'");
    target.etDateFrom = Utils.castView(view, R.id.etDateFrom, "field 'etDateFrom'", EditText.class);
    etDateFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.etDateTo, "field 'etDateTo' and method 'onClickTo'");
    target.etDateTo = Utils.castView(view, R.id.etDateTo, "field 'etDateTo'", EditText.class);
    etDateToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTo();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The positive button is bound only to a method, not to a field, so its view is held solely by
    // this binding.
    view = Utils.findRequiredView(source, R.id.btnPositive, "method 'onClickPositive'");
    btnPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPositive();
      }
    });
  }

  @Override
  public void unbind() {
    DateRangeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDateFrom = null;
    target.etDateTo = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // anonymous listeners, which capture target.
    etDateFromView.setOnClickListener(null);
    etDateFromView = null;
    etDateToView.setOnClickListener(null);
    etDateToView = null;
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
  }
}
