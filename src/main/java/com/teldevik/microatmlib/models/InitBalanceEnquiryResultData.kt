/*
 * Plain value holder of nine required, non-null strings, with numeric-looking values such as
 * Amount kept as unparsed text.
 */
package com.teldevik.microatmlib.models

/**
 * Generated equality compares all nine strings, so one differing field makes two records unequal.
 */
data class InitBalanceEnquiryResultData(
    val SupermerchantId: String,
    val MerchantId: String,
    val Password: String,
    val Mobile: String,
    val Amount: String,
    val Remarks: String,
    val Latitude: String,
    val Longitude: String,
    val TransactionId: String,
)
