/*
 * Tracks how far a quest's hidden password has been revealed as games are finished. A new password
 * is masked with preparePassword, which keeps spaces and turns every other character into an
 * underscore. The init block restores the finished count from the revealed string. Each addGame
 * then reveals random masked letters until the revealed share matches the share of finished games.
 * revealedPassword is the only state that changes letters, and letters are only ever unmasked,
 * never masked again.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import java.util.Collections

class QuestPasswordManager(private val originalPassword: String,
                           private var revealedPassword: String,
                           private val totalGames: Int) {

    var finishedGames: Int

    companion object {
        fun preparePassword(rawPassword: String) = rawPassword.map {if (it == ' ') ' ' else '_'}.joinToString("") { it.toString() }

        /**
         * An empty string counts as not filled; otherwise the password is filled only when no
         * underscore is left.
         */
        fun isPasswordFilled(password : String) : Boolean
        {
            val length = password.length
            if(length > 0){
                return !password.contains("_")
            }
            return false
        }
    }

    init {
        // Restores the number of finished games from the share of already revealed letters
        finishedGames = Math.round(totalGames.toFloat() * (countUnmaskedLetters(revealedPassword).toFloat() / originalPassword.replace(" ", "").length))
    }

    /**
     * Example: with 4 games, the first call gives 25 percent, so 1 of 4 letters is shown; the
     * second gives 50 percent and reveals 1 more.
     */
    fun addGame() {
        finishedGames++
        revealPassword(finishedGames.toFloat() / totalGames.toFloat() * 100f)
    }

    fun revealPassword(percent: Float): String {
        revealedPassword = unmask(percent, originalPassword, revealedPassword)
        return revealedPassword
    }

    val password: String get() = revealedPassword

    /**
     * Reveals only the difference between the target count and the letters already shown, so a
     * lower percent leaves the password unchanged.
     */
    private fun unmask(percent: Float, originalPassword: String, revealedPassword: String): String {
        val letters = countLettersToUnmask(percent, originalPassword)
        val unmaskedLetter = countUnmaskedLetters(revealedPassword)
        return if (letters > unmaskedLetter) {
            revealLetters(originalPassword, revealedPassword,
                    shuffleIndexesToDiscover(letters - unmaskedLetter, revealedPassword))
        } else {
            revealedPassword
        }
    }

    /**
     * Expects both strings to have the same length, so each masked index in revealedPassword is
     * also valid in originalPassword.
     */
    private fun revealLetters(originalPassword: String, revealedPassword: String, indexes: List<Int>): String {
        val chars = revealedPassword.toCharArray().toMutableList()
        for (i in indexes) {
            chars[i] = originalPassword[i]
        }
        return chars.joinToString("") { it.toString() }
    }

    /**
     * Picks which underscores to uncover; when no more than size are left, all of them are
     * returned unshuffled.
     */
    private fun shuffleIndexesToDiscover(size: Int, password: String): List<Int> {
        var indexes: MutableList<Int> = ArrayList()
        password.forEachIndexed { index, c -> if (c == '_') indexes.add(index) }
        if (indexes.size > size) {
            Collections.shuffle(indexes)
            indexes = indexes.subList(0, size)
        }
        return indexes
    }

    private fun countUnmaskedLetters(password: String): Int {
        var counter = 0
        password.forEach { if (it != ' ' && it != '_') counter++ }
        return counter
    }

    private fun countLettersToUnmask(percent: Float, password: String): Int {
        // toInt truncates, so 37.5 percent of 4 letters gives 1, not 2.
        return (percent / 100f * passwordLength(password)).toInt()
    }

    private fun passwordLength(password: String): Int {
        var count = 0
        password.forEach { if (it != ' ') count++ }
        return count
    }
}
