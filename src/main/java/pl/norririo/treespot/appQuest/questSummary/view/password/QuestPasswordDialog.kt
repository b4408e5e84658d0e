/*
 * A dialog in which the user fills in the blanks, marked by underscores, of a partly revealed
 * password shown as a centered flexbox list. The arguments supply the revealed text and the full
 * password. After recreation, the typed text comes from the saved bundle instead. Each completed
 * letter updates currentPassword and moves focus to the next blank. When no blanks remain, the
 * full password is reported and the dialog closes. The save button reports whatever has been typed
 * so far.
 */
package pl.norririo.treespot.appQuest.questSummary.view.password

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showKeyboard
import pl.norririo.treespot.appQuest.R

class QuestPasswordDialog: DialogFragment() {

    /**
     * The letters last joined together. It is written to the saved state and sent by the save
     * button.
     */
    private var currentPassword: String = ""

    /**
     * Receives Password(entered, full). While it is null, results are silently dropped.
     */
    var passwordListener: ((Password) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            run {
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The width is 92% of the display, truncated. For example, 1080 px gives 993.6,
                // which becomes 993; the height wraps the content.
                window?.setLayout((size.x * 0.92f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_password, container, false)

    /**
     * Runs onReady once, the first time the list's scroll state becomes idle. If the list never
     * reaches that state, onReady never runs.
     */
    fun doOnRecyclerReady(onReady: () -> Unit) {
        requireView().findViewById<RecyclerView>(R.id.password_list)
            .addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Unregistering inside the callback stops later idle events from
                        // refocusing.
                        requireView().findViewById<RecyclerView>(R.id.password_list).removeOnScrollListener(this)
                        onReady()
                    }
                }
            })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // savedInstanceState is null on the first show, so the arguments give the starting text.
        // On recreation, the saved currentPassword is used instead.
        val fullPassword: String = arguments?.getString(fullPasswordTag).orEmpty().also {
            println("Full password $it")
        }
        val password = if (savedInstanceState == null) {
            arguments?.getString(passwordTag).orEmpty()
        } else {
            savedInstanceState.getString(passwordRestore).orEmpty()
        }.also { currentPassword = it }


        val passwordAdapter = PasswordAdapter(
            requireContext(),
            password = password,
            fullPassword = fullPassword
        )
        val layoutManager = FlexboxLayoutManager(context).apply {
            justifyContent = JustifyContent.CENTER
        }

        requireView().findViewById<RecyclerView>(R.id.password_list).apply {
            this.layoutManager = layoutManager
            adapter = passwordAdapter
        }

        // Focusing while the RecyclerView is computing layout is postponed until its next idle
        // scroll state.
        val focusNext: (Int) -> Unit = { nextLetter ->
            if (requireView().findViewById<RecyclerView>(R.id.password_list).isComputingLayout) {
                doOnRecyclerReady {
                    passwordAdapter.focus()
                }
            } else {
                passwordAdapter.focus()
            }

        }
        passwordAdapter.letterCompleted = { (currentLetter, letters) ->
            currentPassword = letters.joinToString("")

            val nextLetter = findNextLetter(currentLetter, letters)
            if (nextLetter != -1) {
                focusNext(nextLetter)
            } else {
                // No blanks left, so the full password is reported
                passwordListener?.invoke(Password(fullPassword, fullPassword))
                context?.let { it.hideKeyboard(requireView()) }
                dismiss()
            }
        }

        // Index of the first blank. For "ab_d" this is 2. With no blank, nothing is focused and
        // the keyboard is not shown.
        val firstLetter = password.indexOfFirst {
            it.toString() == "_"
        }
        if (firstLetter != -1) {
            focusNext(firstLetter)
            context?.let { it.showKeyboard() }
        }
        // Reports the current text even if blanks remain, so the password may still contain
        // underscores.
        requireView().findViewById<MaterialButton>(R.id.save).onClick {
            passwordListener?.invoke(Password(currentPassword, fullPassword))
            context?.let { it.hideKeyboard(requireView()) }
            dismiss()
        }
    }

    /**
     * Keeps the typed letters across recreation; onViewStateRestored reads them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(passwordRestore, currentPassword)
    }

    /**
     * password is the text as entered; fullPassword is the value from the arguments.
     */
    class Password(val password: String, val fullPassword: String)

    companion object {

        // Index of the next letter with a blank from index on, wrapping around to the start; -1 if none
        fun findNextLetter(index: Int, letters: List<String>): Int {
            // Example: with index 2 and ["a","_","b","_"], the sublist ["b","_"] matches at 1,
            // giving 3. With index 3 and ["_","x","y","z"], the sublist ["z"] has no match, so the
            // search wraps around to 0. The index must lie in 0..size, or subList throws.
            return letters.subList(index, letters.size).indexOfFirst {
                it.contains("_")
            }.let {
                if (it == -1) {
                    letters.indexOfFirst {
                        it.contains("_")
                    }
                } else {
                    index + it
                }
            }
        }

        /**
         * Keys shared by the arguments and the saved state bundle.
         */
        const val passwordTag = "PasswordDialog_password"
        const val fullPasswordTag = "PasswordDialog_fullPassword"
        const val passwordRestore = "PasswordDialog_passwordRestore"
    }
}
