/*
 * Fills the Cocktail before any app code runs. onCreate stores the Application, then registers
 * lifecycle callbacks that add each activity as it resumes and take it out again when it pauses.
 * The provider's data operations do nothing, so the class only serves as this start-up hook.
 */
package com.github.alvezo.coroutineLocation.session

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle

/**
 * Declared in the manifest, so that Android creates it before the application starts: it puts the
 * Application into the Cocktail and keeps the resumed Activity there, which permission requests need.
 */
class CocktailInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // The Application is stored under the canonical name of its class, the same key
        // SensorSessions passes to Cocktail.get.
        val application = context!!.applicationContext as Application
        Cocktail.put(Application::class.java.canonicalName!!, application)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = Cocktail.put(Activity::class.java.canonicalName!!, activity)
            // Cocktail.remove drops the entry only when it still holds this same activity, so a
            // pause that comes after the next activity's resume does not erase the newer one.
            override fun onActivityPaused(activity: Activity) = Cocktail.remove(Activity::class.java.canonicalName!!, activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        // Returning true reports the provider as loaded.
        return true
    }

    /**
     * Query, insert, delete and update have no effect: they return null or zero affected rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
