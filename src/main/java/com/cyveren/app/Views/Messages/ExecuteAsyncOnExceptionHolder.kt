/*
 * Wraps a success holder so lambdas and handlers can reach its shared call context.
 */
package com.cyveren.app.Views.Messages

class ExecuteAsyncOnExceptionHolder(val outer: ExecuteAsyncOnSuccessHolder)
