/*
 * Base fragment that inflates a layout supplied by the subclass, then maps entries of its argument
 * bundle onto overridable hooks. onCreateView first touches the lazy language manager, then
 * inflates layoutId. onViewCreated registers pairs of bundle key and hook reference on an
 * ArgumentProcessor, but only when arguments are present, and then calls process(). Every hook
 * also receives the saved-state bundle.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope

import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.library.state.ResponseState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Through CoroutineScopeFragment, subclasses can launch coroutines on the main dispatcher
 * directly.
 */
abstract class ArgumentProcessorFragment : CoroutineScopeFragment(), CoroutineScope {

    private var wasCreated: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Initialise the language manager before the layout is inflated
        languageManager
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wasCreated = true
        arguments?.let {
            // All connections are added before process() runs, which is the last call in the
            // block.
            ArgumentProcessor(savedInstanceState, it).connections {
                addIntConnection("item_id" to ::hasItemId)
                addIntConnection("game_id" to ::hasQuestGameId)
                addIntConnection("task_id" to ::hasTaskId)
                addIntConnection("category_id" to ::hasCategoryId)
                addCategoryTypeConnection("category_type" to ::hasCategoryType)
                // Two different keys share the id-list connection type but reach separate hooks.
                addIdListConnection("id_list" to ::hasIdList)
                addIdListConnection("category_ids" to ::hasCategoryIdList)
                addMultimediaConnection("multimedia" to ::hasMultimedia)
                process()
            }
        }
    }

    /**
     * The annotation goes on the getter, so lint checks that overrides return a layout resource.
     */
    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * The hooks are no-ops by default, so a subclass overrides only those for the keys it expects.
     */
    open protected fun hasItemId(itemId: Int, savedInstanceState: Bundle?) {}
    open protected fun hasQuestGameId(itemId: Int, savedInstanceState: Bundle?) {}
    open protected fun hasTaskId(itemId: Int, savedInstanceState: Bundle?) {}
    open protected fun hasCategoryId(categoryId: Int, savedInstanceState: Bundle?) {}
    open protected fun hasCategoryIdList(listId: List<Int>, savedInstanceState: Bundle?) {}
    open protected fun hasCategoryType(type: CategoryType, savedInstanceState: Bundle?) {}
    open protected fun hasMultimedia(multimedia: Multimedia, savedInstanceState: Bundle?) {}
    open protected fun hasIdList(listId: List<Int>, savedInstanceState: Bundle?) {}
    open protected fun hasNothing(nothing: Boolean, savedInstanceState: Bundle?) {}


    protected fun forceActivityState(state: ResponseState) {
        println(activity)
    }


    /**
     * Adds the receiver to the inherited compositeDisposable, for chained use such as
     * subscribe(...).releaseOnDestroyView().
     */
    fun Disposable.releaseOnDestroyView() = compositeDisposable.add(this)
}
