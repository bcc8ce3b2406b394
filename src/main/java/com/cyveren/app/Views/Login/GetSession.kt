package com.cyveren.app.Views.Login

import com.cyveren.app.ViewModels.JSViewModel

/**
 * Receiver of onInitSync: the session request made for a model of type TModel.
 */
class GetSession<TModel : JSViewModel<*>>
