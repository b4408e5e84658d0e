/*
 * Declares overridable on/off flags, nine defaulting to true and nine to false, plus router
 * settings that every concrete subclass must provide.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractDatabaseSettings {

    open val cssClassEnabled = true
    open val multimediaDataEnabled = true
    open val multimediaRoleEnabled = true
    open val questGameAreaEnabled = true
    open val questGameDateAddEnabled = true
    open val questGameDateModifyEnabled = true
    open val questGameScoreEnabled = true
    open val questTaskDateAddEnabled = true
    open val questTaskDateModifyEnabled = true

    /**
     * From here down every flag defaults to off, so a subclass must override a flag to turn it on.
     */
    open val createdByUserIdEnabled = false

    open val dateAddEnabled = false

    open val itemWeightEnabled = false

    open val publicAppEnabled = false

    open val reversedDurationEnabled = false

    open val sundayOpenedEnabled = false

    open val multimediaTranslationEnabled = false

    open val multimediaContentEnabled = false

    open val questCreatedByUserIdEnabled = false

    abstract val routerSettings: AbstractRouterSettings
}
