/*
 * Exposes quest tasks from a QuestTaskRepository as shared Rx streams of screen state, one for a
 * task list and one for a single task. Callers push a QuestTaskSqlBuilder into a creator's relay
 * through loadQuestTasks or loadQuestTask, then observe the returned emitter. Results arrive
 * wrapped as in-progress, loaded or success, or failure models. putCustomQuestTasks injects list
 * states directly, and onDatabaseChange pushes each creator's subject value back into its relay.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestTaskViewModel: RxViewModel() {
    open val repository = QuestTaskRepository(QuestTaskConverter())
    /**
     * Values pushed here by putCustomQuestTasks are merged into questTaskListModelEmitter next to
     * repository results.
     */
    internal val questTaskSubject = BehaviorSubject.create<ListScreenModel<QuestTask>>()

    /**
     * Emits InProgress first, then states in arrival order; onErrorReturn turns an upstream error
     * into one Failure, after which the stream completes. replay(1) gives late subscribers the
     * latest state, and autoConnect(1) connects on the first subscriber, adding the connection to
     * compositeDisposable.
     */
    val questTaskListModelEmitter: Observable<out ListScreenModel<QuestTask>> by lazy {
        repository
            .questTaskListCreator
            .observable
            .map<ListScreenModel<QuestTask>> { ListScreenModel.Loaded(it) }
            .mergeWith(questTaskSubject)
            .startWith(ListScreenModel.InProgress())
            .onErrorReturn { ListScreenModel.Failure(it) }
            .replay(1)
            .autoConnect(1){ compositeDisposable.add(it)}
    }

    val questTaskModelEmitter: Observable<out ResponseModel<QuestTask>> by lazy {
        repository
            .questTaskCreator
            .observable
            .map<ResponseModel<QuestTask>> { ResponseModel.Success(it) }
            .startWith(ResponseModel.InProgress())
            .onErrorReturn { ResponseModel.Failure(it) }
            .replay(1)
            .autoConnect(1){ compositeDisposable.add(it)}
    }

    val questTaskListEmitter : Observable<List<QuestTask>> by lazy {
        // Keeps only Loaded data, so InProgress and Failure states emit nothing on this stream.
        questTaskListModelEmitter.flatMap {
            if(it is ListScreenModel.Loaded) Observable.just(it.data)
            else Observable.empty()
        }
    }
    val questTaskEmitter : Observable<QuestTask> by lazy {
        questTaskModelEmitter.flatMap {
            if(it is ResponseModel.Success) Observable.just(it.data)
            else Observable.empty()
        }
    }

    open fun loadQuestTasks(sqlBuilder: QuestTaskSqlBuilder) : Observable<out ListScreenModel<QuestTask>>{
        repository.questTaskListCreator.pushToRelay(sqlBuilder)
        return questTaskListModelEmitter
    }
    /**
     * The default builder is a new instance on each call, while a builder passed in is itself
     * mutated by the id filter.
     */
    open fun loadQuestTask(id: Int, sqlBuilder: QuestTaskSqlBuilder = QuestTaskSqlBuilder().withAll()) : Observable<out ResponseModel<QuestTask>>{
        sqlBuilder.filterById { FilterOption.EQ(it,id) }
        repository.questTaskCreator.pushToRelay(sqlBuilder)
        return questTaskModelEmitter
    }
    open fun putCustomQuestTasks(list: ListScreenModel<QuestTask>){
        questTaskSubject.onNext(list)
    }
    override fun onDatabaseChange() {
        super.onDatabaseChange()
        // take(1) ends each subscription after one value, so each database change pushes at most
        // one value back per creator.
        compositeDisposable.add(repository
            .questTaskListCreator
            .subject
            .take(1)
            .subscribe {repository.questTaskListCreator.pushToRelay(it)})
        compositeDisposable.add(repository
            .questTaskCreator
            .subject
            .take(1)
            .subscribe {repository.questTaskCreator.pushToRelay(it)})
    }
}
