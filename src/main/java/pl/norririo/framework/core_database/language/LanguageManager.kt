package pl.norririo.framework.core_database.language

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.annotation.StringDef
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * This class keeps/holds currently used language. It is remembered
 * permanently in shared preferences
 */
class LanguageManager(
  activity: FragmentActivity
) : Preferences(
  PREFERENCES_NAME,
  DatabaseApplication.application.applicationContext
) {

  /**
   * Fallback used whenever a requested or stored language is not in supportedLocales, so the
   * stored value always ends up being one of Language.languages.
   */
  private val defaultLocale: Locale = Locale("pl")
  private var supportedLocales = Language.languages.map { Locale(it) }
  /**
   * Read on each access from shared preferences; returns "pl" when nothing has been stored yet.
   */
  private var localeFromMemory by StringPref(LOCALE_KEY, defaultLocale.language)

  companion object {
    /**
     * Preferences file name
     */
    private const val PREFERENCES_NAME = "language_memory"
    /**
     * Key, under which locale is memory in shared preferences
     */
    private const val LOCALE_KEY = "locale_key"
    /**
     * Currently used locale. It is required to prepare locale for resources, used in dialogs,
     * to create proper context before showing them
     */
    var currentLocale = Locale("pl")

    /**
     * Holds information about currently set locale
     */
    private val mutableLocaleData = MutableLiveData<Locale>()
    /**
     * Gives access to info about currently used locale
     */
    val data: LiveData<Locale> = mutableLocaleData
  }

  init {
    // Every time Activity with language manager is started
    // get locale from memory. If language is not proper
    // default locale is used
    val locale = localeFromMemory
    // Runs from the constructor, so merely creating a manager applies the stored language to the
    // activity and the application context.
    setCurrentLocale(activity, Locale(locale))
  }

  /**
   * Set language from @SupportedLanguages
   */
  fun setLanguage(
    context: Context,
    @SupportedLanguages language: String
  ) {
    // Only the language part is kept, so "en" gives Locale("en") with no country, and it is
    // matched only by language code below.
    val locale = Locale(language)
    setCurrentLocale(context, locale)
    // Notify all clients that language has been changed
    // so that texts could be reloaded
    mutableLocaleData.postValue(locale)
  }

  /**
   * Set language. If it is not supported language is set to default
   * local
   */
  private fun setCurrentLocale(
    context: Context,
    newCurrentLocale: Locale
  ) {
    // Compares language codes only, so a locale with a country or variant still matches its bare
    // language entry.
    val areSupportedLocales = supportedLocales.any {
      it.language == newCurrentLocale.language
    }
    // Use only supported languages from shared preferences
    // If language is set already
    currentLocale = if (areSupportedLocales) {
      // An unsupported value, such as a tampered preference, falls through to defaultLocale
      // instead of being applied.
      newCurrentLocale
    } else {
      defaultLocale
    }
    // Set new locale
    Locale.setDefault(currentLocale)
    // Update configuration for new locale
    val configuration = Configuration()
    // On API level >= 24 also set locale list
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // From API 24 the locale list is what resource lookup uses; the single locale field is also
      // set so code that reads Configuration.locale sees the same value.
      configuration.setLocales(LocaleList(currentLocale))
      configuration.locale = currentLocale
    } else {
      configuration.locale = currentLocale
    }
    // Update resources configuration in our current context
    // as well as in base application context to have them
    // also in dialogs
    context.resources.updateConfiguration(
      configuration,
      context.resources.displayMetrics
    )
    // Updating the application context too lets dialogs built from it pick up the new language,
    // not only this activity.
    val applicationContext =
      DatabaseApplication.application.applicationContext
    applicationContext.resources.updateConfiguration(
      configuration,
      context.resources.displayMetrics
    )
    // If current language is not supported overwrite it with default one
    // in shared preferences
    localeFromMemory = currentLocale.language ?: defaultLocale.language
  }

  /**
   * Annotation, that checks if all values provided for formatter language are
   * supported languages
   */
  @Retention(AnnotationRetention.SOURCE)
  @StringDef(
    value = [
      Language.En,
      Language.Pl,
      Language.De,
      Language.Cz,
      Language.Cs,
      Language.Fr,
      Language.Ru,
      Language.Sk
    ]
  )
  /**
   * Source-only check: lint flags literal strings outside this list, but nothing is enforced at
   * runtime and setCurrentLocale still validates.
   */
  annotation class SupportedLanguages

  /**
   * Supported language codes
   */
  interface Language {
    companion object {
      const val En = "en"
      const val Pl = "pl"
      const val De = "de"
      const val Cz = "cz"
      const val Cs = "cs"
      const val Fr = "fr"
      const val Ru = "ru"
      const val Sk = "sk"
      /**
       * Pl comes first to match defaultLocale; any code added to this list becomes accepted by
       * setCurrentLocale.
       */
      val languages: List<String> = listOf(Pl, En, De, Cz, Cs, Fr, Ru, Sk)
    }
  }
}
