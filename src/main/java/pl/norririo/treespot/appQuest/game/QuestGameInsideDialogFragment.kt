/*
 * Runs one game of a quest inside a dialog and gives the framework base class its layout, quiz
 * binder, task fragment and view model. initializeGame asks the view model to load the game's
 * tasks through a database-backed repository and a task converter. The resulting game manager is
 * handed to onGameManagerReady on the main thread. AR tasks launch ChestArActivity with the given
 * bundle, and finishing a game only invokes gameFinishedListener.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import io.reactivex.android.schedulers.AndroidSchedulers

import pl.norririo.arscene.ChestArActivity
import pl.norririo.framework.core.extensions.startWithBundle

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.treespot.appQuest.R

class QuestGameInsideDialogFragment: AbstractGameFragment() {
    override val layoutId: Int = R.layout.fragment_quest_game

    override val gameBinder: BaseQuizGameBinder by lazy {
        // This is lazy because view exists only after onCreateView. Reading gameBinder earlier
        // makes the cast throw.
        BaseQuizGameBinder(view as ViewGroup, requireContext())
    }

    override val questTaskFragment: AbstractQuestTaskFragment = QuestTaskFragment()

    override val gameViewModel: GameViewModel by lazy {
        ViewModelProviders.of(this).get(QuestGameViewModel::class.java)
    }

    override fun initializeGame(questGame: QuestGame) {
        // The subscription is kept in compositeDisposable so it can be disposed with the fragment.
        // Any load error is rethrown from the error callback.
        compositeDisposable.add(gameViewModel.loadTasksAndInitialize(questGame,
            QuestPlayGameRepository(
                QuestDatabaseManager
            ), QuestTaskConverter()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({gameManager -> onGameManagerReady(gameManager)
            },{throw it}))
    }


    override fun runArTask(bundle: Bundle) = requireContext().startWithBundle(bundle, ChestArActivity::class.java)

    override fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame) {
        // Nothing happens when no listener is set. The finished play and game are not used here.
        gameFinishedListener?.invoke()
    }
}
