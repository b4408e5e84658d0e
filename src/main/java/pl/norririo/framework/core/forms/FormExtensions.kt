/*
 * Registers a form view with a controller by passing it to addFormView.
 */
package pl.norririo.framework.core.forms

fun FormView.registerTo(formController: FormsController) {
    formController.addFormView(this)
}
