/*
 * Plain value holder pairing a nested data record with response, status and message fields.
 */
package com.teldevik.microatmlib.models

/**
 * Only response_code is var, so it alone can be reassigned after construction.
 */
data class InitBalanceEnquiryResult(
    val `data`: InitBalanceEnquiryResultData,
    val response: Int,
    val status: Boolean,
    val message: String,
    var response_code: Int,
)
