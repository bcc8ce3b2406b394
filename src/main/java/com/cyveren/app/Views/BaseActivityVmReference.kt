/*
 * A bound mutable property reference to a BaseActivity's vm property: get reads it, set assigns
 * it, and name, owner and signature describe the getter for reflection.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.AppViewModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BaseActivityVmReference(receiver: BaseActivity<*>) : MutablePropertyReference0(receiver) {

    override fun get(): AppViewModel<*>? {
        return (receiver as BaseActivity<*>).vm
    }

    override val name: String
        get() = "vm"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseActivity::class.java)
    }

    override fun getSignature(): String {
        return "getVm()Lcom/cyveren/app/ViewModels/AppViewModel;"
    }

    /**
     * Unchecked casts: a null or non-AppViewModel value throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as BaseActivity<Any>).vm = value as AppViewModel<Any>
    }
}
