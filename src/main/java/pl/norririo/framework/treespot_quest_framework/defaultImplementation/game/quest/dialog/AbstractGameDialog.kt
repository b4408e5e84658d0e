/*
 * Shows a game fragment, supplied by a subclass, inside a dialog that uses a full-screen style, is
 * sized to 90% of the display width and 80% of its height, and cannot be cancelled. Any game found
 * in this dialog's arguments is copied into the child's arguments. The child's finish callback is
 * passed on to gameFinishedListener, and then the dialog dismisses itself. After recreation the
 * fragment manager restores the child, so only the callback is attached again.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.putGame

abstract class AbstractGameDialog : DialogFragment() {

    /**
     * Runs once the child game reports completion, just before dismissal. It is not saved with the
     * instance state, so the caller must set it again after recreation.
     */
    var gameFinishedListener: (() -> Unit)? = null

    /**
     * Called only on first creation. Its arguments are replaced by the bundle built in
     * onCreateView.
     */
    abstract fun getGameDialogFragment(): AbstractGameFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Sizing is skipped when no dialog window exists.
        val dialog = dialog ?: return
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // For example, a 1080x1920 display gives a 972x1536 window.
        val width = (size.x * 0.9f).toInt()
        val height = (size.y * 0.8f).toInt()
        dialog.window?.setLayout(width, height)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutInflater = activity!!.layoutInflater
        val view = layoutInflater.inflate(R.layout.quest_dialog_game, container, false)

        val game = arguments?.getGame()
        // The bundle holds the game when one was passed and is otherwise empty.
        val childLayoutArguments = Bundle().apply {
            if (game != null) {
                putGame(game)
            }
        }
        // Creating the child only here keeps a restored child rather than replacing it with a
        // fresh one.
        if (savedInstanceState == null) {
            val gameFragment = getGameDialogFragment()
            gameFragment.arguments = childLayoutArguments
            gameFragment.gameFinishedListener = { onGameFinished() }
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, gameFragment)
                .commit()
        } else {
            // The restored child fragment loses its listener, so it is attached again
            (childFragmentManager.findFragmentById(R.id.fragment_container) as? AbstractGameFragment)?.gameFinishedListener = { onGameFinished() }
        }
        return view
    }

    private fun onGameFinished() {
        gameFinishedListener?.invoke()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so onGameFinished does the
        // closing.
        isCancelable = false
    }
}
