/*
 * Gives fragments the host activity's result LiveData; it throws when the fragment is detached or
 * when the activity is not an ActivityResultProvider.
 */
package pl.norririo.framework.core.activityResult

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import pl.norririo.library.lifecycledObject.LifecycledObject

val Fragment.activityResults: LiveData<LifecycledObject<ActivityResult>>
    get() = (requireActivity() as ActivityResultProvider).resultLiveData
