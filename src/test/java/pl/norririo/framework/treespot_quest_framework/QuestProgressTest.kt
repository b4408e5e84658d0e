/*
 * Covers two paths for quest progress. The first saves a play and a play game through the play
 * repositories on a database built from test assets, updates them, and reads them back. The second
 * turns a finished quest detail into the request that SendGameConverter builds and checks it as
 * Gson JSON. Only finished games appear in that request.
 */
package pl.norririo.framework.treespot_quest_framework

import com.google.gson.Gson
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core_database.AssetsDatabase
import pl.norririo.framework.questUserAccount.sendGame.SendGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.questGame.GameAreaType
import pl.norririo.treespot.questCommon.questGame.HelpUsed
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

@RunWith(RobolectricTestRunner::class)
class QuestProgressTest {

    @Test
    fun playProgressIsSavedAndRestoredThroughThePlayRepositories() {
        // Builds the database from a file name, a structure asset and a data asset.
        val manager = AssetsDatabase("quest_play_test.db", "quest_play_test_structure.json", "quest_play_test_database.json")
        val plays = QuestPlayRepository(manager)
        val playGames = QuestPlayGameRepository(manager)

        // The database refuses queries on the main thread
        val (play, playGame) = Executors.newSingleThreadExecutor().submit(Callable {
            // blockingGet waits for the Single, so the saved play, with its id, is available for
            // the play game below.
            val play = plays.saveQuestPlay(QuestPlay(questId = 7, timeStart = Second(100), password = "_ _")).blockingGet()
            // The password is changed after the save, so the later read shows whether the update
            // was stored.
            play.password = "A _"
            plays.updateQuestPlay(play)
            // The play game links to the saved play through its id and is found again by
            // questGameId 70.
            val saved = playGames.saveQuestPlayGame(QuestPlayGame(questId = 7, questPlayId = play.id, questGameId = 70)).blockingGet()
            saved.helpUsed = QuestPlayGame.HelpUsed.SHOW_MARKER
            saved.gameDiscovered = true
            saved.scoreTasks = 4
            playGames.updateQuestPlayGame(saved)
            // Both reads happen inside the executor task and return as a pair to the test thread.
            plays.findQuestPlayByQuestId(7) to playGames.findQuestPlayGameByQuestGameId(70)
        }).get()

        // The play lookup can return null, hence !!; timeStart.value is compared as a Long, 100L.
        assertEquals(listOf(7, 100L, "A _"), listOf(play!!.questId, play.timeStart.value, play.password))
        assertEquals(listOf(QuestPlayGame.HelpUsed.SHOW_MARKER, true, 4), listOf(playGame.helpUsed, playGame.gameDiscovered, playGame.scoreTasks))
    }

    @Test
    fun aFinishedQuestBecomesTheSaveRequestWithItsFinishedGamesOnly() {
        // Builds a game at a fixed position with the given id and progress; the other fields are
        // empty or zero.
        fun game(id: Int, progress: QuestGameProgress) = QuestGame(QuestGameId(id), BaseLatLngAlt(50.0, 16.0), "Gra $id", 0, QuestId(3), false,
            HtmlDescription(""), id, "", Second(0), GameAreaType.DontShow, 0, progress, emptyList())
        // Game 1 started at 110 and ended at 190, with one task completion whose answers are two
        // strings.
        val finishedGame = QuestGameProgress.Finished(Second(110), Second(190), 5, 1, 0,
            listOf(TaskCompletion(QuestTaskId(31), false, true, listOf("Kłodzko", "1742"))), HelpUsed.SHOW_MARKER, 1, 0, true)
        val quest = Quest(QuestId(3), BaseLatLngAlt(50.0, 16.0), "Twierdza", 0, Meter(1000), Second(3600),
            QuestProgress.Finished(Second(100), Second(200), "HASŁO", 5))
        // Game 2 has not started, so only game 1 should appear under "g" below.
        val detail = QuestDetail(quest, HtmlDescription(""), "HASŁO", "", listOf(game(1, finishedGame), game(2, QuestGameProgress.NotStarted)))

        // The quest's start and end, 100 and 200, its id 3 and its password become ts, te, q and
        // p; game 1's times, 110 and 190, become its ts and te.
        assertEquals(
            """{"ts":100,"te":200,"lang":"pl","q":3,"p":"HASŁO","g":[{"ts":110,"g":1,"te":190,"h":1,"t":[{"a":["Kłodzko","1742"],"tid":31,"so":1,"sk":0}]}]}""",
            Gson().toJson(SendGameConverter().convert(detail))
        )
    }
}
