package com.cyveren.app.Views.Event

/**
 * Holds the outing-click call whose result is being delivered.
 */
class PerformOutingClickInnerLambda(val owner: PerformOutingClickCall)
