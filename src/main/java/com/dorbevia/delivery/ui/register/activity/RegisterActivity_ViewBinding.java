/*
 * One binding object serves one activity. The constructor finds the navigateLogin view and sets a
 * click listener that calls the activity, keeping both references so that unbind can undo the
 * binding. unbind works once: it removes the listener and clears both references.
 */
package com.dorbevia.delivery.ui.register.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

/**
 * Routes the navigateLogin view's click to RegisterActivity.navigateLogin(), as BaseActivity's
 * ButterKnife.bind finds it; unbind() detaches the listener again.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View navigateLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no source view given, the lookup searches the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // This fails at once if the layout has no navigateLogin view, and the text names the method in
    // that error.
    View view = Utils.findRequiredView(source, R.id.navigateLogin, "method 'navigateLogin'");
    navigateLoginView = view;
    // The debouncing listener drops taps that come right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    navigateLoginView.setOnClickListener(null);
    navigateLoginView = null;
  }
}
