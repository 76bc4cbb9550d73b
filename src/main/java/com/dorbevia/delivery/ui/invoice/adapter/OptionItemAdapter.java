/*
 * Lists the chosen items of one product option as bullet rows, each showing the item name and a
 * price prefixed by a minus sign and the currency text. The list and the display details arrive
 * through two separate setters. Only setOptionsItems refreshes the list, so setOtherDetail must
 * run before rows bind; otherwise rows already shown keep the old currency.
 */
package com.dorbevia.delivery.ui.invoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevia.delivery.R;
import com.dorbevia.delivery.model.invoice.InvoiceOptionItem;

import java.util.List;

public class OptionItemAdapter extends RecyclerView.Adapter<OptionItemAdapter.ViewHolder> {

    private List<InvoiceOptionItem> invoiceOptionItems;

    private int itemQty = 0;
    /**
     * Empty by default, so rows bound before setOtherDetail show the amount with no currency text.
     */
    private String currency = "";

    public void setOptionsItems(List<InvoiceOptionItem> invoiceOptionItems) {
        this.invoiceOptionItems = invoiceOptionItems;
        notifyDataSetChanged();
    }

    public void setOtherDetail(int itemQty, String currency) {
        this.itemQty = itemQty;
        this.currency = currency;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_invoice_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: an item named "Cheese" whose amount prints as 20, with currency "$", shows "•
        // Cheese" and "- $20".
        InvoiceOptionItem item = invoiceOptionItems.get(position);
        holder.tvOptionItemName
                .setText(String.format("\u2022 %s", item.getOptionItemName()));
        holder.tvOptionItemPrice
                .setText("- " + currency + item.getOptionItemAmount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before setOptionsItems has supplied
        // items.
        return invoiceOptionItems == null ? 0 : invoiceOptionItems.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_option_item_name)
        TextView tvOptionItemName;
        @BindView(R.id.tv_option_item_price)
        TextView tvOptionItemPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
