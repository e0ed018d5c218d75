/*
 * Immutable balance-enquiry record whose twelve fields are all non-null and required at
 * construction; here response is a String, unlike the Int response of the wrapper.
 */
package com.teldevik.microatmlib.models

data class CommitBalanceEnquiryResultData(
    val balAmount: String,
    val bankRrn: String,
    val response: String,
    val status: Boolean,
    val transAmount: String,
    val transType: String,
    val txnid: String,
    val type: String,
    val cardNumber: String,
    val cardType: String,
    val terminalId:String,
    val bankName:String
)
