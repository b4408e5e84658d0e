package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import kotlin.Unit
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.entities.task.PanoramaData
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.panorama_view.PanoramaView
import pl.norririo.library.panorama_view.model.Marker

class PanoramaFragment: ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_quest_panorama

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The task's text over its photo on the sphere, with the target as one marker whose cloud
        // reports the find; without arguments or the photo's file nothing is shown.
        val questTask = arguments?.getQuestTask() ?: return
        view.findViewById<TextView>(R.id.title).text = questTask.text
        val file = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
            .get(AbstractQuestSettings.getTaskMediaFile(questTask)) ?: return
        val data = Gson().fromJson(questTask.data, PanoramaData::class.java)
        // The task gives the target's size in fractions of the photo; the cloud creator takes it in
        // the photo's pixels.
        val photo = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            .also { BitmapFactory.decodeFile(file.absolutePath, it) }
        view.findViewById<PanoramaView>(R.id.panorama).run {
            setImage(file, QuestCloudCreator(requireContext(), this, (data.height * photo.outHeight).toFloat(),
                (data.width * photo.outWidth).toFloat(), photo.outHeight.toFloat()) { panoramaCallback?.invoke(true) })
            setMarkers(0f, listOf(Marker("", data.x, data.y)))
        }
    }

    /**
     * Receives true or false to report the panorama task's result.
     */
    var panoramaCallback: ((Boolean)->Unit)? = null
}
