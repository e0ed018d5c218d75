/*
 * Minimal result holding a message, a response number and a status flag, with no nested data.
 */
package com.teldevik.microatmlib.models

data class MidAuthResult(
    val message: String,
    val response: Int,
    val status: Boolean,
)
