/*
 * Pairs an option item's name with its amount; Gson fills the fields from option_item_name and
 * option_item_amount, or the constructor sets them, and with no setters Java callers cannot change
 * them afterwards. A key absent from the JSON leaves its field null.
 */
package com.dorbevia.delivery.model.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chosen option item; the amount is kept as the text the server sends.
 */
public class InvoiceOptionItem {

    @SerializedName("option_item_name")
    @Expose
    private String optionItemName;

    @SerializedName("option_item_amount")
    @Expose
    private String optionItemAmount;

    public InvoiceOptionItem(String optionItemName, String optionItemAmount) {
        this.optionItemName = optionItemName;
        this.optionItemAmount = optionItemAmount;
    }

    public String getOptionItemName() {
        return optionItemName;
    }

    public String getOptionItemAmount() {
        return optionItemAmount;
    }
}
