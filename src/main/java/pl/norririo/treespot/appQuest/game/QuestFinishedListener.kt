/*
 * Holds a process-wide event stream for finished quests. Any code can call onQuestFinished, and
 * observers of questFinishedEvent receive the id wrapped in a LifecycledObject.
 */
package pl.norririo.treespot.appQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.treespot.questCommon.quest.QuestId

object QuestFinishedListener {
    /**
     * Only this object can write to the stream; other code sees the read-only LiveData.
     */
    private val mutableQuestFinishedEvent: MutableLiveData<LifecycledObject<QuestId>> = MutableLiveData()
    val questFinishedEvent: LiveData<LifecycledObject<QuestId>> = mutableQuestFinishedEvent

    fun onQuestFinished(questId: QuestId) {
        mutableQuestFinishedEvent.postEvent(questId)
    }
}
