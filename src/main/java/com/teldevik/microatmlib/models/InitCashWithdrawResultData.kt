/*
 * Holds the same nine string fields as InitBalanceEnquiryResultData, declared in alphabetical
 * order.
 */
package com.teldevik.microatmlib.models

/**
 * As a distinct class, it never equals an InitBalanceEnquiryResultData, even when every value
 * matches.
 */
data class InitCashWithdrawResultData(
    val Amount: String,
    val Latitude: String,
    val Longitude: String,
    val MerchantId: String,
    val Mobile: String,
    val Password: String,
    val Remarks: String,
    val SupermerchantId: String,
    val TransactionId: String,
)
