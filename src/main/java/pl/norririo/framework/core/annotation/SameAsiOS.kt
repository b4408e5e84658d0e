package pl.norririo.framework.core.annotation

/**
 * Marks code that must give the same results as its counterpart in the iOS app.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class SameAsiOS
