/*
 * Pairs a balance-enquiry data record with a message, a numeric response code and a status flag.
 */
package com.teldevik.microatmlib.models

data class CommitBalanceEnquiryResult(
    val data: CommitBalanceEnquiryResultData,
    val message: String,
    val response: Int,
    val status: Boolean
)
