package com.dorbevia.delivery.model.profiledetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The rider's profile. delivery_status is "Available" or "Busy"; delivery_profile is the photo URL;
 * the licence and address proof are file names or URLs.
 */
data class ProfileDetailResponse(
    @SerializedName("delivery_fname")
    @Expose
    val deliveryFname: String = "",

    @SerializedName("delivery_lname")
    @Expose
    val deliveryLname: String = "",

    @SerializedName("delivery_email")
    @Expose
    val deliveryEmail: String = "",

    @SerializedName("delivery_phone")
    @Expose
    val deliveryPhone: String = "",

    @SerializedName("delivery_password")
    @Expose
    val deliveryPassword: String = "",

    @SerializedName("delivery_vehicle")
    @Expose
    val deliveryVehicle: String = "",

    @SerializedName("delivery_km_ormin_charge")
    @Expose
    val deliveryKmOrminCharge: String = "",

    @SerializedName("delivery_status")
    @Expose
    val deliveryStatus: String? = null,

    @SerializedName("delivery_profile")
    @Expose
    val deliveryProfile: String = "",

    @SerializedName("delivery_licence")
    @Expose
    val delivery_licence: String? = "",

    @SerializedName("delivery_address_proof")
    @Expose
    val delivery_address_proof: String? = "",
)
