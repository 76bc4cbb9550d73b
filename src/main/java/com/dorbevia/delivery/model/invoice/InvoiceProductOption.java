/*
 * Names an option group and holds its chosen items; the constructor stores the list it is given
 * without copying, and the getter returns that same object, so a change made to the list by any
 * holder shows here too. When read by Gson, JSON without option_items leaves the list null.
 */
package com.dorbevia.delivery.model.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One option group of an invoiced product and the items chosen in it.
 */
public class InvoiceProductOption {

    @SerializedName("option_name")
    @Expose
    private String optionName;

    @SerializedName("option_items")
    @Expose
    private List<InvoiceOptionItem> invoiceOptionItems;

    public InvoiceProductOption(String optionName, List<InvoiceOptionItem> invoiceOptionItems) {
        this.optionName = optionName;
        this.invoiceOptionItems = invoiceOptionItems;
    }

    public String getOptionName() {
        return optionName;
    }

    public List<InvoiceOptionItem> getInvoiceOptionItems() {
        return invoiceOptionItems;
    }
}
