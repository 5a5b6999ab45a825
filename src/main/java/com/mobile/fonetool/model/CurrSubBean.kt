package com.mobile.fonetool.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializing this requires the items list and each ItemsBean to be serializable. With no
 * serialVersionUID, changing any field breaks reading previously serialized copies.
 */
class CurrSubBean(    var CustomerCurrencyId : String,
    var CustomerId : Long,
    var CustomerReferenceId : String,
    var CustomerReferenceNo : String,
    var EndDate : String,
    var GracePeriodDays : Int,
    var Id : Long,
    var IntervalDayCount : Int,
    var IntervalMonthCount : Int,
    @SerializedName("Items") var items : List<ItemsBean>,
    var LastIntervalNo : Long,
    var ManagementModel : String,
    var NextBillingCurrencyId : String,
    var NextBillingCustomerGrossPrice : Double,
    var NextBillingCustomerNetPrice : Double,
    var NextBillingCustomerVatPrice : Double,
    @SerializedName("NextBillingDate") var nextBillingDate : String,
    var NextBillingDateReminder : String,
    var RenewalType : String,
    var StartDate : String,
    var StartIntervalDayCount : Int,
    var StartIntervalMonthCount : Int,
    var Subscriptionstatus : Int):Serializable
