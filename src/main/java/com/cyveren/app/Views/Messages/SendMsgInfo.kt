/*
 * Outgoing message text plus an optional replied-to message id, null by default.
 */
package com.cyveren.app.Views.Messages

import java.io.Serializable

class SendMsgInfo(val msg: String, val replyToMsgId: Int? = null) : Serializable
