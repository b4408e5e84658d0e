/*
 * Turns quest queries into shared, replayed streams of loading state for screens. loadQuests and
 * loadQuest push a query builder into a creator's relay and return the matching lazily built
 * emitter. Each emitter wraps results as in-progress, loaded or failure states, holds the latest
 * one for later subscribers, and ties its connection to compositeDisposable. Derived emitters
 * unwrap the data or pair each quest with its stored play. onDatabaseChange feeds each creator's
 * current query back in so the streams refresh.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestViewModel: RxViewModel() {
    open val repository = QuestRepository(
        QuestGameRepository(
            QuestTaskRepository(
                QuestTaskConverter()
            )
        )
    )
    open val questPlayRepository = QuestPlayRepository(
        QuestDatabaseManager,
        QuestPlayConverter()
    )

    /**
     * For every emitted list, each quest's play is looked up and copied into quest.state in place.
     * Lists from questSubject merge in alongside repository results. An error ends the stream with
     * a single Failure. replay(1) with autoConnect(1) connects on the first subscriber and gives
     * later subscribers the latest state.
     */
    val questListModelEmitter: Observable<out ListScreenModel<Quest>> by lazy {
        repository.questListCreator.observable
            .map {
                // copy the stored play state onto each quest
                it.map { quest ->
                    val play = questPlayRepository.findQuestPlayByQuestId(quest.id)
                    if (play != null) quest.state = play.state
                    quest
                }
            }
            .map<ListScreenModel<Quest>>{
                ListScreenModel.Loaded(it)
            }
            .mergeWith(questSubject)
            .startWith(ListScreenModel.InProgress())
            .onErrorReturn{ ListScreenModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it)  }
    }

    /**
     * The list emitter above merges this subject, which works because the lazy body first runs on
     * access, after this field is set.
     */
    val questSubject = BehaviorSubject.create<ListScreenModel<Quest>>()

    val questModelEmitter: Observable<out ResponseModel<Quest>> by lazy {
        repository.questCreator.observable
            .map<ResponseModel<Quest>> {
                ResponseModel.Success(it)
            }
            .startWith(ResponseModel.InProgress())
            .onErrorReturn{ ResponseModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it)  }
    }

    /**
     * Emits only the data of Loaded states, so subscribers see nothing during InProgress or after
     * a Failure.
     */
    val questListEmitter: Observable<List<Quest>> by lazy {
        questListModelEmitter
            .flatMap {
                if(it is ListScreenModel.Loaded) Observable.just(it.data)
                else Observable.empty()
            }
    }

    private val questEmitter: Observable<Quest> by lazy {
        questModelEmitter
            .flatMap {
                if(it is ResponseModel.Success) Observable.just(it.data)
                else Observable.empty()
            }
    }

    /**
     * The play is null when findQuestPlayByQuestId finds none for the quest id.
     */
    val questWithPlayEmitter: Observable<Pair<Quest, QuestPlay?>> by lazy {
        questEmitter
            .map {
                it to questPlayRepository.findQuestPlayByQuestId(it.id)
            }
    }

    /**
     * Unlike questWithPlayEmitter, the pair's play is typed non-null because findOrCreateQuestPlay
     * is used.
     */
    val questWithPlayCreationEmitter: Observable<Pair<Quest, QuestPlay>> by lazy {
        questEmitter
            .map {
                it to questPlayRepository.findOrCreateQuestPlay(it)
            }
    }

    open fun loadQuests(sqlBuilder: QuestSqlBuilder): Observable<out ListScreenModel<Quest>> {
        repository.questListCreator.pushToRelay(sqlBuilder)
        return questListModelEmitter
    }

    /**
     * The id filter is added to the given builder itself, so a caller's builder is changed by this
     * call.
     */
    open fun loadQuest(id: Int, sqlBuilder: QuestSqlBuilder = QuestSqlBuilder().withAll()): Observable<out ResponseModel<Quest>> {
        sqlBuilder.filterById { FilterOption.EQ(it, id) }
        repository.questCreator.pushToRelay(sqlBuilder)
        return questModelEmitter
    }

    open fun putCustomQuests(list: ListScreenModel<Quest>) = questSubject.onNext(list)

    /**
     * take(1) reads one value from each creator's subject and pushes it back into the relay,
     * re-running the same query after the database changes.
     */
    override fun onDatabaseChange() {
        super.onDatabaseChange()
        compositeDisposable.add(
            repository.questListCreator.subject
                .take(1)
                .subscribe {
                    repository.questListCreator.pushToRelay(it)
                }
        )

        compositeDisposable.add(
            repository.questCreator.subject
                .take(1)
                .subscribe {
                    repository.questCreator.pushToRelay(it)
                }
        )
    }
}
