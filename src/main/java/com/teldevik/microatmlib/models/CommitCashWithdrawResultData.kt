/*
 * Immutable cash-withdrawal record with the same twelve non-null fields as the balance-enquiry
 * record; its amounts and response are held as Strings, not numbers.
 */
package com.teldevik.microatmlib.models

data class CommitCashWithdrawResultData(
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
