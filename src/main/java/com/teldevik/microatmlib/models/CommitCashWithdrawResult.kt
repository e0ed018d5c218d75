/*
 * Pairs a cash-withdrawal data record with a message, a numeric response code and a status flag.
 */
package com.teldevik.microatmlib.models

data class CommitCashWithdrawResult(
    val data: CommitCashWithdrawResultData,
    val message: String,
    val response: Int,
    val status: Boolean
)
