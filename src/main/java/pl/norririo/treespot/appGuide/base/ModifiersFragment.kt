package pl.norririo.treespot.appGuide.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Base of the filter screens. Opened anew, a screen shows the modifiers its list applies now; when it
 * is recreated (for example on rotation), it shows again the choices the user had made, kept as a
 * snapshot in the screen's view model.
 */
abstract class ModifiersFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadForModifiers(if (savedInstanceState == null) getDefaults() else getSnapshot())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A screen in the back stack has no view left to read the choices from.
        if (view != null) saveSnapshot(gatherModifiers())
    }

    abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)

    abstract fun getSnapshot(): List<ItemModifier>

    abstract fun saveSnapshot(snapshot: List<ItemModifier>)

    /**
     * The modifiers the screen starts from.
     */
    abstract fun getDefaults(): List<ItemModifier>

    /**
     * The modifiers chosen on screen.
     */
    abstract fun gatherModifiers(): ArrayList<ItemModifier>
}
