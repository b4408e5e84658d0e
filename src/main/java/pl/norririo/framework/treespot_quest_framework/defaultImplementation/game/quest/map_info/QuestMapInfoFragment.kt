/*
 * Hosts the quest map info panel and passes quest state, position and distance updates to a lazily
 * created BaseQuestMapInfoBinder. Clicks on the start game button go to a listener set from
 * outside. The binder is built from the fragment's view, so rebind and rebindDistance work only
 * once the view exists.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core.base.lazyFragment
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.library.view_utils_library.onClick

open class QuestMapInfoFragment : ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_quest_info


    /**
     * Casting view to ViewGroup throws while the view is null. Subclasses can override this to
     * supply their own binder.
     */
    protected open val questMapInfoBinder: BaseQuestMapInfoBinder by lazyFragment { BaseQuestMapInfoBinder(view as ViewGroup, requireContext()) }

    private var onStartGameListener: (() -> Unit)? = null

    fun getOnStartGameListener(): (() -> Unit)? {
        return onStartGameListener
    }

    fun setOnStartGameListener(onStartGameListener: (() -> Unit)?) {
        this.onStartGameListener = onStartGameListener
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The listener is read at click time, not when the click is wired, so a listener set later
        // still takes effect. A null listener makes the click do nothing.
        view?.findViewById<View>(R.id.start_game)?.onClick {
            onStartGameListener?.invoke()
        }
    }

    fun rebind(questState: QuestState, position: LatLng) {
        questMapInfoBinder.bind(questState, position)
    }

    fun rebindDistance(distance: Int) {
        questMapInfoBinder.rebindDistance(distance)
    }
}
