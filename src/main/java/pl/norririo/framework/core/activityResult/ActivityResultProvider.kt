package pl.norririo.framework.core.activityResult

import androidx.lifecycle.LiveData

import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * Implemented by an activity that passes its activity results on to its fragments.
 */
interface ActivityResultProvider {
    val resultLiveData: LiveData<LifecycledObject<ActivityResult>>
}
