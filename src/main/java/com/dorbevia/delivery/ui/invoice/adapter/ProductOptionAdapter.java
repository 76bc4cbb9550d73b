/*
 * Shows each option of an invoice product as a row holding the option name and a nested vertical
 * list of its chosen items. setInvoiceProductOption stores the options together with the quantity
 * and currency, then refreshes the list. Each bind builds a fresh OptionItemAdapter for that row's
 * items, passes the same quantity and currency down, and attaches it with a new
 * LinearLayoutManager. The context given to the constructor is used only to create those layout
 * managers.
 */
package com.dorbevia.delivery.ui.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevia.delivery.R;
import com.dorbevia.delivery.model.invoice.InvoiceProductOption;

import java.util.List;

public class ProductOptionAdapter extends RecyclerView.Adapter<ProductOptionAdapter.ViewHolder> {

    @NonNull
    private Context mContext;

    private List<InvoiceProductOption> invoiceProductOption;

    private int itemQty = 0;
    private String currency = "";

    public ProductOptionAdapter(@NonNull Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Sets the data and display details together, so a single notifyDataSetChanged rebinds every
     * row, and each row's inner adapter picks up the new currency.
     */
    public void setInvoiceProductOption(List<InvoiceProductOption> invoiceProductOption, int itemQty, String currency)
    {
        this.invoiceProductOption = invoiceProductOption;
        this.itemQty = itemQty;
        this.currency = currency;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_invoice_product_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceProductOption option = invoiceProductOption.get(position);
        holder.tvOptionName.setText(option.getOptionName());
        // A new manager is created on each bind because a layout manager can belong to only one
        // RecyclerView, and recycled holders are rebound with another row's data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        OptionItemAdapter optionItemAdapter = new OptionItemAdapter();
        optionItemAdapter.setOptionsItems(option.getInvoiceOptionItems());
        // Details are set before the adapter is attached, so the inner rows bind with the given
        // currency from the start.
        optionItemAdapter.setOtherDetail(itemQty, currency);
        holder.rvInvoiceOptionItem.setAdapter(optionItemAdapter);
        holder.rvInvoiceOptionItem.setLayoutManager(linearLayoutManager);
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so setInvoiceProductOption must be called before
        // the RecyclerView asks for the item count.
        return invoiceProductOption.size();
    }

    /**
     * A static nested class, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_option_name)
        TextView tvOptionName;
        @BindView(R.id.rv_invoice_option_item)
        RecyclerView rvInvoiceOptionItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
