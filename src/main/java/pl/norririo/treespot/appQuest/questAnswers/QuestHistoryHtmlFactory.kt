package pl.norririo.treespot.appQuest.questAnswers

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.treespot.questCommon.questTask.QuestTask

class QuestHistoryHtmlFactory {

    fun prepareQuestTaskHtml(context: Context, cssFileName: String, questTask: QuestTask): String {
        val html = StringBuilder()

        html.append("<html><head>")
        // The width comes from getScreenWidth, so the page is laid out to the device's pixel width
        // at scale 1.
        html.append("<meta name='viewport' content='width=")
        html.append(getScreenWidth(context))
        html.append(", initial-scale=1'>")

        html.append("<script src='./jquery.js'></script>")
        html.append("<script src='./quest.js'></script>")

        // A stylesheet link is written only when a non-empty file name is given.
        if (cssFileName == "") {
        } else {
            html.append("<link rel='stylesheet' type='text/css' href='")
            html.append(cssFileName)
            html.append("'/>\n")
        }

        html.append("<script>\n")
        html.append("Quest.base_url =\"")
        // The QUEST file provider path gets a trailing slash, so file names can be appended
        // directly to base_url.
        html.append(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path)
        html.append("/\"")
        html.append("\n")
        html.append("Quest.type = ")
        html.append(questTask.type.index)
        html.append("\n")
        html.append("Quest.task_id= ")
        html.append(questTask.id.rawValue)
        html.append("\n")
        html.append("Quest.required = ")
        html.append(questTask.required)
        html.append("\n")
        html.append("Quest.inlineTextInput = true")
        html.append("\n")
        html.append("Quest.attachment = ")
        // JSONObject.quote wraps the text in double quotes and escapes it, so it becomes a valid
        // JavaScript string literal.
        html.append(JSONObject.quote(questTask.attachment.toString()))
        html.append("\n")

        // try to get the historic answers
        val answer = questTask.taskCompletion?.answers?.map { JSONObject.quote(it.toString()) } ?: "[]"
        // Each answer is quoted, and the Kotlin list's toString supplies brackets and commas; for
        // example, answers A and B give ["A", "B"], a JavaScript array. With no completion or no
        // answers, the literal "[]" is used.
        html.append("Quest.historicAnswers = $answer")

        // Debug
        println("Alex quest answers $answer")

        html.append("\n")
        html.append("Quest.photo_name = ")
        html.append(JSONObject.quote(questTask.getTaskMediaFile().toString()))
        html.append("\n")
        html.append("Quest.audio_name = ")
        html.append(JSONObject.quote(questTask.getTaskMediaFile().toString()))
        html.append("\n")

        // The data is inserted raw as a JavaScript expression, but only when it is non-empty and
        // parses as JSON; otherwise Quest.data is left unset.
        if (questTask.data.isNotEmpty()) {

            if (isJSONValid(questTask.data)) {
                html.append("Quest.data =")
                html.append(questTask.data)
                html.append("\n")
            }
        }
        html.append("Quest.prompt = function(i, answer) { document.location = 'quest://prompt?' + i };\n")
        html.append("Quest.playYouTube = function() { document.location = 'quest://youTube'};\n")
        html.append("Quest.onComplete = function() { document.location = 'quest://success'};\n")
        html.append("Quest.onError = function() { document.location = 'quest://fail'};\n")
        html.append("Quest.onQRCodeScan = function() { document.location = 'quest://qr'};\n")
        html.append("Quest.runAR = function() { document.location = 'quest://ar'};\n")
        // The jQuery ready handler runs Quest.init after the document is parsed, so all fields
        // above are already assigned.
        html.append("$(function() { Quest.init() })")
        html.append("</script><body>")

        // Newlines become <br /> tags, so line breaks in the task text still show in HTML.
        val task = questTask.text.replace("\n", "<br />")

        html.append("<div id='text-media'></div>")
        html.append("<div id='text'>")
        html.append(task)
        html.append("</div>")
        html.append("<div id='media'></div>")
        html.append("<div id='quiz'></div>")
        html.append("</body></html>")

        return html.toString()
    }

    /**
     * The text counts as valid if it parses as a JSON object or, failing that, as an array; for
     * example, "[1,2]" fails JSONObject but passes JSONArray, while plain "abc" fails both.
     */
    private fun isJSONValid(test: String): Boolean {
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

    /**
     * Returns the x size of the window manager's default display.
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
