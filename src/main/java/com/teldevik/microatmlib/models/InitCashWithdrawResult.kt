/*
 * Same fields as the balance enquiry result, with its own nested data type.
 */
package com.teldevik.microatmlib.models

/**
 * Field order differs from InitBalanceEnquiryResult, so positional constructor arguments and
 * componentN indices do not line up.
 */
data class InitCashWithdrawResult(
    val `data`: InitCashWithdrawResultData,
    val message: String,
    val response: Int,
    val status: Boolean,
    var response_code: Int,
)
