/*
 * Shows a password as one editable cell per character, where cells whose letter contains "_" are
 * blanks the user must fill and every other cell is shown read-only. Each typed character is
 * compared, ignoring case, with the character at the same position in fullPassword. A correct
 * answer is written back into letters, and focusPosition moves to the next blank through
 * QuestPasswordDialog.findNextLetter. letterCompleted is then notified, and focus() rebinds every
 * row so that the row at focusPosition takes focus.
 */
package pl.norririo.treespot.appQuest.questSummary.view.password

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.treespot.appQuest.R
import java.util.Locale

class PasswordAdapter(
    private val context: Context,
    password: String,
    fullPassword: String
) : RecyclerView.Adapter<PasswordAdapter.PasswordViewHolder>() {

    /**
     * One string per password character. This list is changed in place whenever a blank is
     * answered correctly.
     */
    val letters = password.map(Char::toString).toMutableList()
    /**
     * Read by the same index as letters, so fullPassword must be at least as long as password, or
     * binding a row throws.
     */
    private val fullLetters = fullPassword.map(Char::toString)

    // Letters containing "_" are the ones the user still has to fill in.
    var focusPosition = letters.indexOfFirst { it.contains("_") }
    /**
     * Receives the answered position and the same letters list, not a copy.
     */
    var letterCompleted: ((Pair<Int, List<String>>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PasswordViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_letter, parent, false)
        return PasswordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return letters.size
    }

    override fun onBindViewHolder(holder: PasswordViewHolder, position: Int) {
        val letter = letters[position]
        val fullLetter = fullLetters[position]

        holder.bind(letter, fullLetter)
    }

    fun focus() {
        // Rebinds every row so that bind can request focus on the row at focusPosition.
        notifyDataSetChanged()
    }

    inner class PasswordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val letterText = itemView.findViewById<EditText>(R.id.letter)
        private val background = itemView.findViewById<View>(R.id.background)
        /**
         * Reassigned on every bind, so the one TextWatcher of a recycled holder always checks
         * against its current row.
         */
        private var onTextChanged: ((String) -> Unit)? = null

        init {
            letterText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(newLetter: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextChanged?.invoke(newLetter!!.toString())
                }
            })
        }

        @SuppressLint("SetTextI18n")
        fun bind(
            letter: String,
            fullLetter: String
        ) {

            // focusPosition is -1 when no blank exists, so no row matches it.
            if (layoutPosition == focusPosition) letterText.requestFocus()

            if (letter.contains("_")) {
                letterText.hint = "?"
                letterText.setText("")
                letterText.isEnabled = true
                onTextChanged = {
                    if (it.lowercase(Locale.getDefault()) == fullLetter.lowercase(Locale.getDefault())) {
                        // Both branches store the expected casing; for example, typing "a" where
                        // fullLetter is "A" stores "A".
                        if (it != fullLetter) {
                            letters[layoutPosition] = fullLetter
                        } else {
                            letters[layoutPosition] = it
                        }
                        letterText.setBackgroundResource(R.drawable.ic_letter_filled)
                        letterText.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                        letterText.setTextColor(ContextCompat.getColor(context, R.color.baseFontColor))
                        // Computed from the list that has just been updated, so the answered cell
                        // no longer counts as a blank.
                        focusPosition = QuestPasswordDialog.findNextLetter(layoutPosition, letters)
                        letterCompleted?.invoke(Pair(layoutPosition, letters))
                    } else {
                        // Clearing the cell restores the empty style, while any other wrong
                        // character turns it red.
                        if (it.isEmpty()) {
                            letterText.setBackgroundResource(R.drawable.ic_letter_empty)
                            letterText.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                            letterText.setTextColor(ContextCompat.getColor(context, R.color.black_50))
                        } else {
                            letterText.setBackgroundColor(ContextCompat.getColor(context, R.color.red_error))
                            letterText.setTextColor(ContextCompat.getColor(context, R.color.white))
                        }
                    }
                }
            } else {
                // Cleared before setText, so writing the fixed letter does not run the checking
                // lambda from an earlier binding.
                onTextChanged = {}
                letterText.setText(letter)
                letterText.isEnabled = false
                background.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                letterText.setTextColor(ContextCompat.getColor(context, R.color.black_50))
            }
        }
    }
}
