package com.cyveren.app.Views.Login

import com.cyveren.app.ViewModels.JSViewModel

/**
 * Receiver of loadPageOnInit: the JS page load of a model of type TModel.
 */
class LoadPage<TModel : JSViewModel<*>>
