/*
 * Builds a dialog from the DialogInfo stored in its arguments: a title, optional text, buttons and
 * image, plus a colour-coded password comparison for PASSWORD types. The left button passes
 * leftButtonListener a map, which holds the quest for RESET_GAME, and records the press. The right
 * and close buttons call rightButtonListener. The left-press flag survives saved state so that
 * onDestroy can report a PASSWORD dialog closed without a left press, except during a
 * configuration change. Neither listener is saved, so callers must set them again after
 * recreation.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.onClick

class DialogManager : DialogFragment() {
    /**
     * Saved in onSaveInstanceState and restored in onViewCreated, so the left press is remembered
     * across recreation.
     */
    private var leftButtonInvoke : Boolean = false

    /**
     * Receives the quest under questArgument for RESET_GAME and an empty map for every other type,
     * including the call made from onDestroy.
     */
    var leftButtonListener: ((Map<String, Any>) -> Unit)? = null
    var rightButtonListener: (() -> Unit)? = null

    companion object {
        const val dialogArgument = "dialogType"
        const val questArgument = "questArgument"
        const val leftButtonInvokeArgument = "leftButtonInvokeArgument"

        /**
         * Stores the DialogInfo in the arguments, where type reads it back.
         */
        fun init(dialogInfo: DialogInfo): DialogManager {
            return DialogManager().apply {
                arguments = Bundle().apply {
                    putParcelable(dialogArgument, dialogInfo)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quest_dialog_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is restored before any handlers are attached.
        savedInstanceState?.apply {
            leftButtonInvoke = getBoolean(leftButtonInvokeArgument, false)
        }
        type?.let { type ->
            requireView().findViewById<TextView>(R.id.title).text = requireContext().getString(type.title)
            type.text?.let {
                requireView().findViewById<TextView>(R.id.text).text = requireContext().getString(it)
            }
            // For PASSWORD, the text set just above is replaced by the coloured password at 24dp.
            if (type.dialogType is DialogType.PASSWORD) {
                requireView().findViewById<TextView>(R.id.text).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                    setText(preparePassword(type.dialogType.newPassword, type.dialogType.oldPassword), TextView.BufferType.SPANNABLE)
                }
            }
            requireView().findViewById<TextView>(R.id.left_button).apply {
                // The left button is shown only when a label id exists and is otherwise GONE.
                type.left?.let { text = requireContext().getString(it) } ?: kotlin.run { visibility = View.GONE }
            }
            type.right?.let {
                requireView().findViewById<TextView>(R.id.right_button).apply {
                    visibility = View.VISIBLE
                    text = requireContext().getString(it)
                }
            } ?: kotlin.run { requireView().findViewById<TextView>(R.id.right_button).visibility = View.GONE }

            requireView().findViewById<ImageView>(R.id.image).apply {
                type.image?.let {
                    visibility = View.VISIBLE
                    setImageResource(it)
                } ?: kotlin.run { visibility = View.GONE }
            }

            // The left handler is attached only when type is present, while the right and close
            // buttons are wired in every case.
            requireView().findViewById<TextView>(R.id.left_button).onClick {
                leftButtonListener?.invoke( when (type.dialogType) {
                    is DialogType.RESET_GAME -> {
                        mapOf(questArgument to type.dialogType.quest)
                    }
                    else -> emptyMap()
                })
                // Setting the flag stops onDestroy from calling leftButtonListener a second time.
                leftButtonInvoke = true
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.right_button).onClick {
            rightButtonListener?.invoke()
            dismiss()
        }
        // The close button is optional in the layout, which is why the lookup is nullable, and it
        // acts like the right button.
        requireView().findViewById<View?>(R.id.close_button)?.onClick {
            rightButtonListener?.invoke()
            dismiss()
        }
    }

    /**
     * Read from the arguments on every access, not cached.
     */
    val type: DialogInfo?
        get() = arguments?.getParcelable(dialogArgument)

    // Characters matching the old password at the same position are grey, changed ones green
    private fun preparePassword(newPassword: String, oldPassword: String): SpannableStringBuilder {
        val finalPassword = SpannableStringBuilder()
        // Characters are compared at matching positions, with the index advancing once per
        // character of newPassword. For example, new "1235" against old "1234" gives grey 1, 2, 3
        // and a green 5.
        var oldIndex = 0
        newPassword.forEach {
            val current = SpannableString(it.toString())
            if (it == oldPassword[oldIndex]) {
                current.setSpan(
                    ForegroundColorSpan(Color.GRAY),
                    0,
                    current.length,
                    0
                )
            } else current.setSpan(
                ForegroundColorSpan(Color.GREEN),
                0,
                current.length,
                0
            )
            oldIndex++
            finalPassword.append(current)
        }
        return finalPassword
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists the left-press flag so the check in onDestroy still holds after a restore.
        outState.putBoolean(leftButtonInvokeArgument, leftButtonInvoke)
    }

    override fun onDestroy() {
        super.onDestroy()
        type?.dialogType?.apply {
            // A PASSWORD dialog destroyed without a left press still calls leftButtonListener with
            // an empty map. This is skipped during a configuration change, because the dialog will
            // be recreated with its flag restored.
            if (this is DialogType.PASSWORD && !leftButtonInvoke && activity?.isChangingConfigurations != true) leftButtonListener?.invoke(emptyMap())
        }
    }
}
