/*
 * Pairs SetRules with an integer fServeId and, unlike most types here, is not Serializable.
 */
package com.cyveren.app.Models

class RulesInfo(
        val matchRules: SetRules,
        val fServeId: Int
)
