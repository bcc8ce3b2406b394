package com.cyveren.app.Utils

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

/**
 * func runs once on a new validator before it is returned.
 */
fun kofyValidator(func :(KofyValidator.() -> Unit) ) :KofyValidator {
    val validator = KofyValidator()
    validator.func()
    return validator
}

/**
 * Field validation: one [ViewValidator] per view, each a list of rules on the view's text. A
 * failing rule shows its message as the view's error; a passing view has its error cleared.
 */
class KofyValidator {

    private val validators = LinkedHashMap<View, ViewValidator<*>>()

    fun <V : View> validator(view: V, rules: ViewValidator<V>.() -> Unit): ViewValidator<V> {
        val viewValidator = ViewValidator(view)
        viewValidator.rules()
        validators[view] = viewValidator
        return viewValidator
    }

    /**
     * Checks every view, so each one shows its own error; true when all pass.
     */
    fun validate(): Boolean = validators.values.map { it.validate() }.all { it }

    /**
     * Checks only the rules given for view; a view without rules passes.
     */
    fun validate(view: View): Boolean = validators[view]?.validate() ?: true

    class ViewValidator<V : View>(val view: V) {

        private val rules = ArrayList<Pair<(String) -> Boolean, String>>()

        fun notEmpty(message: String) {
            rules.add(Pair({ text: String -> text.isNotBlank() }, message))
        }

        fun regex(pattern: String, message: String) {
            rules.add(Pair({ text: String -> Regex(pattern).matches(text) }, message))
        }

        fun minLines(lines: Int, message: String = "Enter at least $lines lines") {
            rules.add(Pair({ text: String -> text.lines().size >= lines }, message))
        }

        fun maxLines(lines: Int, message: String = "Enter at most $lines lines") {
            rules.add(Pair({ text: String -> text.lines().size <= lines }, message))
        }

        /**
         * Stops at the first failing rule and shows its message.
         */
        fun validate(): Boolean {
            val text = when (view) {
                is TextInputLayout -> view.editText?.text?.toString() ?: ""
                is TextView -> view.text.toString()
                else -> ""
            }
            val failed = rules.firstOrNull { !it.first(text) }
            showError(failed?.second)
            return failed == null
        }

        private fun showError(message: String?) {
            when (view) {
                is TextInputLayout -> view.error = message
                is TextView -> view.error = message
            }
        }
    }
}
