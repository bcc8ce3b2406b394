/*
 * Holds an extraWides count and an optional Out; unlike the models above, it does not implement
 * Serializable.
 */
package com.cyveren.app.Models

class WideBallInput(val extraWides: Int, val outStr: Out?=null)
