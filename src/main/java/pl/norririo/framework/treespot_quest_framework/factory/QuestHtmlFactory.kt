package pl.norririo.framework.treespot_quest_framework.factory

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

/**
 * Helper class to prepare HTML for quest task.
 */
class QuestHtmlFactory() {

    /**
     * Prepares html string to load in web view
     * @param questTask object passed to start that contains data from the database
     */
    fun prepareQuestTaskHtml(context: Context, cssFileName: String, questTask: QuestTask): String {
        val questSourceHTML = StringBuilder()

        questSourceHTML.append("<html><head>")
        // The viewport width is the display width in pixels, from getScreenWidth.
        questSourceHTML.append("<meta name='viewport' content='width=").append(getScreenWidth(context)).append(", initial-scale=1'>")
        questSourceHTML.append("<script src='./jquery.js'></script>")
        questSourceHTML.append("<script src='./quest.js'></script>")
        // An empty name leaves out the stylesheet link altogether.
        if (cssFileName != "") {
            questSourceHTML.append("<link rel='stylesheet' type='text/css' href='" + cssFileName + "'/>\n")
        }
        questSourceHTML.append("<script>\n")
        // The trailing slash lets scripts append file names directly to base_url.
        questSourceHTML.append("Quest.base_url =\"").append(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path).append("/\"").append("\n")
        questSourceHTML.append("Quest.type = ").append(questTask.type.index).append("\n")
        questSourceHTML.append("Quest.task_id= ").append(questTask.id).append("\n")
        questSourceHTML.append("Quest.required = ").append(questTask.required).append("\n")
        questSourceHTML.append("Quest.inlineTextInput = true").append("\n")
        questSourceHTML.append("Quest.attachment = \"").append(questTask.attachment).append("\"\n")
        // photo_name and audio_name both get the same getTaskMediaFile value.
        questSourceHTML.append("Quest.photo_name = \"").append(AbstractQuestSettings.getTaskMediaFile(questTask)).append("\"\n")
        questSourceHTML.append("Quest.audio_name = \"").append(AbstractQuestSettings.getTaskMediaFile(questTask)).append("\"\n")
        // The data goes in as a raw script literal, and only when it parses as a JSON object or
        // array. Otherwise Quest.data is never assigned.
        if (questTask.data.isNotEmpty() && isJSONValid(questTask.data)) {
            questSourceHTML.append("Quest.data =").append(questTask.data).append("\n")
        }
        questSourceHTML.append("Quest.prompt = function(i, answer) { document.location = 'quest://prompt?' + i };\n")
        questSourceHTML.append("Quest.playYouTube = function() { document.location = 'quest://youTube'};\n")
        questSourceHTML.append("Quest.onComplete = function() { document.location = 'quest://success'};\n")
        questSourceHTML.append("Quest.onError = function() { document.location = 'quest://fail'};\n")
        questSourceHTML.append("Quest.onQRCodeScan = function() { document.location = 'quest://qr'};\n")
        questSourceHTML.append("Quest.runAR = function() { document.location = 'quest://ar'};\n")
        // The jQuery ready handler runs Quest.init only after the DOM is loaded, by which point
        // every field above has been set.
        questSourceHTML.append("$(function() { Quest.init() })").append("</script><body>")
        // The text goes in as raw HTML, with newlines turned into <br /> so its line breaks still
        // show.
        val textFromDB = questTask.text.replace("\n", "<br />")

        questSourceHTML.append("<div id='text-media'></div>") // additional optional area for media
                .append("<div id='text'>").append(textFromDB).append("</div>")
                .append("<div id='media'></div>")
                .append("<div id='quiz'></div>")
                .append("</body></html>")
        return questSourceHTML.toString()
    }


    // Checks whether the string is a valid JSON object or array
    private fun isJSONValid(test: String): Boolean {
        // Tries an object first and then an array. For example "[1,2]" fails JSONObject but passes
        // JSONArray, so the result is true, while "abc" fails both and gives false.
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            // e.g. in case JSONArray is valid as well...
            try {
                JSONArray(test)
            } catch (ex1: JSONException) {
                return false
            }

        }

        return true
    }

    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // defaultDisplay.getSize fills the Point with the display size in pixels, and only its x
        // value is used.
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
