package com.dorbevia.delivery.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevia.delivery.R;

/**
 * Asks before leaving the app; yes closes every screen of the app, as a second back press on Home
 * does.
 */
public class ExitDialog extends Dialog {

    private final Activity activity;

    public ExitDialog(@NonNull Activity activity) {
        super(activity, R.style.DefaultDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnPositive)
    void onClickPositive() {
        // The dialog is dismissed first so its window is not left attached while the activity
        // finishes.
        dismiss();
        // This finishes this activity and every activity below it in the task with the same
        // affinity.
        activity.finishAffinity();
    }

    @OnClick(R.id.btnNegative)
    void onClickNegative() {
        dismiss();
    }
}
