package com.velvovik.internal.services

import org.json.JSONObject

/** A bid server's answer: the HTTP code, its JSON body, or the error that stopped it. */
class BidResponse(
    val code: Int,
    val json: JSONObject?,
    val error: Throwable?
)
