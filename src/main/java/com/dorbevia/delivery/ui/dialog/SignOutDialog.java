package com.dorbevia.delivery.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevia.delivery.R;
import com.dorbevia.delivery.ui.home.mvp.HomePresenter;

/**
 * Asks before signing out; yes signs out through Home's presenter (signOut, then the logged-out
 * flag is stored, the key cleared and the app closed).
 */
public class SignOutDialog extends Dialog {

    private final HomePresenter homePresenter;

    public SignOutDialog(@NonNull Context context, @NonNull HomePresenter homePresenter) {
        super(context, R.style.DefaultDialog);
        this.homePresenter = homePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_out);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnPositive)
    void onClickPositive() {
        // The dialog is dismissed before signOutApp, which goes on to close the app.
        dismiss();
        homePresenter.signOutApp();
    }

    @OnClick(R.id.btnNegative)
    void onClickNegative() {
        dismiss();
    }
}
