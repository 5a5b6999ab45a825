/*
 * Holds one subscription record with its billing prices, quantity, status and dates, which are
 * kept as plain strings. Serializable lets the whole object be written to Java serialization
 * streams.
 */
package com.mobile.fonetool.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemsBean(var Couponcode: String,
                var DeactivationDate: String,
                var EndDate: String,
                var IsCurrent: Boolean,
                var LastIntervalNo: Int,
                var GracePeriodDays: Int,
                var NextBillingCurrencyId: String,
                var NextBillingCustomerGrossPrice: Double,
                var NextBillingCustomerNetPrice: Double,
                var NextBillingCustomerVatPrice: Double,
                @SerializedName("ProductId") var productId: Long,
                var ProductName: String,
                var ProductNameExtension: String,
                var PromotionId: String,
                var Quantity: Int,
                var RecurrenceCount: String,
                var RunningNo: Int,
                var StartDate: String,
                var Status: Int,
                @SerializedName("SubscriptionId") var subscriptionId: Long,
                var Version: Int,
                var VersionActiveDate: String
                ) : Serializable
