/*
 * Fills a quiz header view from a QuestGame or a TaskResult: the task counter, the score, and the
 * style of the action button. The three text views are looked up once, when the binder is built.
 * Any of them may be null, and then each bind call skips that view. bindGame sets the counter and
 * score together. bindActionButton is called on its own whenever the task outcome changes.
 */
package pl.norririo.framework.treespot_quest_framework.binder.quiz

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

open class BaseQuizGameBinder(itemView: View, val context: Context) {
    val gameCountTextView : TextView? = itemView.findViewById(R.id.task_count)
    val gameScoreTextView : TextView? = itemView.findViewById(R.id.score)
    val gameActionTextView : TextView? = itemView.findViewById(R.id.action_button)

    fun bindGame(questGame: QuestGame){
        // A null task list counts as zero tasks.
        bindGameCount(questGame.currentTaskIndex, questGame.tasks?.size ?:0)
        bindGameScore(questGame.tasksScore, questGame.maxTasksScore)
    }

    fun bindGameCount(currentTask:Int, totalTasks:Int){
        // The index is zero-based, so index 0 of 5 tasks passes 1 and 5 to task_out_of.
        gameCountTextView?.text = context.getString(R.string.task_out_of, (currentTask + 1), totalTasks)
    }

    fun bindGameScore(score: Int, totalScore : Int){
        gameScoreTextView?.text = context.getString(R.string.msg_score, score, totalScore)
    }

    open fun bindActionButton(taskResult: TaskResult) {
        when(taskResult){
            TaskResult.NORMAL -> {
                // Colours come from the application context, while strings come from the context
                // given to the constructor.
                gameActionTextView?.setBackgroundColor(ContextCompat.getColor(TreespotApplication.application, R.color.white))
                gameActionTextView?.setTextColor(ContextCompat.getColor(TreespotApplication.application, R.color.colorAccent))

                gameActionTextView?.text = context.getString(R.string.skip)
            }
            // SUCCESS and FAIL get the same inverted colours and the next1 label; any other result
            // leaves the button unchanged.
            TaskResult.SUCCESS ->{
                gameActionTextView?.setBackgroundColor(ContextCompat.getColor(TreespotApplication.application, R.color.colorAccent))
                gameActionTextView?.setTextColor(ContextCompat.getColor(TreespotApplication.application, R.color.white))

                gameActionTextView?.text = context.getString(R.string.next1)
            }
            TaskResult.FAIL ->{
                gameActionTextView?.setBackgroundColor(ContextCompat.getColor(TreespotApplication.application, R.color.colorAccent))
                gameActionTextView?.setTextColor(ContextCompat.getColor(TreespotApplication.application, R.color.white))

                gameActionTextView?.text = context.getString(R.string.next1)
            }
            else -> {}
        }

    }


}
