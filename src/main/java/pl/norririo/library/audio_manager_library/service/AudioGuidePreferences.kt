package pl.norririo.library.audio_manager_library.service

import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * Object contains Audio Guide Service variables
 */
object AudioGuidePreferences {
    /**
     * active audio trip ID
     */
    var activeTripId: Int = 0

    /**
     * newly visited audio place
     */
    val newAudioPlace = MutableLiveData<AudioPlace>()

    /**
     * LifecycledObject wrapper of newAudioPlace
     */
    val newAudioPlaceEvent = MutableLiveData<LifecycledObject<AudioPlace>>()

    /**
     * Audioguide mode
     * WITHOUT_ORDER - default - anyone can choose place
     * WITH_ORDER - every place can add to visited places list only in listed order
     */
    var mode: AudioguideMode = AudioguideMode.WITHOUT_ORDER
}
