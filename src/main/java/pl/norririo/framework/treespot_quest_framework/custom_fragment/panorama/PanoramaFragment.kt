package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.os.Bundle
import android.view.View
import kotlin.Unit
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask

class PanoramaFragment: ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_quest_panorama

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The task is read from the arguments but not used yet; without arguments nothing is read.
        arguments?.run {
            val questTask = getQuestTask()
        }
    }

    /**
     * Receives true or false to report the panorama task's result.
     */
    var panoramaCallback: ((Boolean)->Unit)? = null
}
