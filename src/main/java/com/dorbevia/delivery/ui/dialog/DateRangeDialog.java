package com.dorbevia.delivery.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevia.delivery.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Lets the rider pick a from and a to date and hands both back as "dd/MM/yyyy", the format the
 * server uses for order_date.
 */
public class DateRangeDialog extends Dialog {

    /**
     * Receives the picked range when the positive button is pressed.
     */
    public interface OnDateRangeListener {
        void onDateRange(String startDate, String endDate);
    }

    @BindView(R.id.etDateFrom)
    EditText etDateFrom;
    @BindView(R.id.etDateTo)
    EditText etDateTo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private final OnDateRangeListener listener;

    public DateRangeDialog(@NonNull Context context, OnDateRangeListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_range);
        // Binding comes after setContentView, so the bound views exist.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.etDateFrom)
    void onClickFrom() {
        pickDate(etDateFrom);
    }

    @OnClick(R.id.etDateTo)
    void onClickTo() {
        pickDate(etDateTo);
    }

    /**
     * Both dates must be picked; until then the dialog stays open.
     */
    @OnClick(R.id.btnPositive)
    void onClickPositive() {
        String startDate = etDateFrom.getText().toString();
        String endDate = etDateTo.getText().toString();
        // If either field is empty, the dialog stays open and shows no message.
        if (!startDate.isEmpty() && !endDate.isEmpty()) {
            listener.onDateRange(startDate, endDate);
            dismiss();
        }
    }

    /**
     * Opens a date picker on today's date and writes the chosen day into the field.
     */
    private void pickDate(final EditText field) {
        // Gregorian on purpose: a Thai default locale would give Buddhist-era years.
        Calendar today = new GregorianCalendar();
        // DatePickerDialog months run from 0 to 11, hence month + 1. For example, day 5 with month
        // index 2 gives "05/03/" and the four-digit year. Locale.ENGLISH keeps the digits ASCII.
        // The picker always opens on today, not on the field's current text.
        new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) ->
                field.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", dayOfMonth, month + 1, year)),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
