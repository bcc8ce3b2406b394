/*
 * Serializable id and name of one round, neither nullable.
 */
package com.cyveren.app.Models

import java.io.Serializable

class RoundBasic(val id: Int, val name: String) : Serializable
