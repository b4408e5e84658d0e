/*
 * Keeps a masked quest password in which every non-space character starts as an underscore and is
 * revealed at random positions as games finish. addGame turns finishedGames / totalGames into a
 * percentage, unmask turns that into a target letter count, and only the shortfall is copied from
 * originalPassword. revealedPassword is the only changing text and letters are never masked again.
 */
package pl.norririo.treespot.questCommon.game

class QuestPasswordManager(private val originalPassword: String, private var revealedPassword: String, private val totalGames: Int) {

    companion object {
        /**
         * Spaces stay and every other character becomes an underscore, so the mask keeps the raw
         * password's length and indexes.
         */
        fun preparePassword(rawPassword: String): String {
            return rawPassword.map { if (it == ' ') ' ' else '_' }.joinToString("")
        }

        fun isPasswordFilled(password: String): Boolean {
            return password.isNotEmpty() && password.contains("_").not()
        }
    }

    // Derived from the share of letters that are already revealed
    var finishedGames: Int = Math.round(
            totalGames * (countUnmaskedLetters(revealedPassword).toFloat() / originalPassword.replace(" ", "").length)
    )

    fun addGame() {
        finishedGames += 1
        // Example: with 4 total games, the second call passes 50, so half of the non-space letters
        // should be visible.
        revealPassword(finishedGames.toFloat() / totalGames * 100F)
    }

    fun revealPassword(percent: Float): String {
        revealedPassword = unmask(percent, originalPassword, revealedPassword)
        return revealedPassword
    }

    fun getPassword() = revealedPassword

    private fun unmask(fill: Float, originalPassword: String, revealedPassword: String): String {
        val howManyToUnMask = countLettersToUnmask(fill, originalPassword)
        val countUnMasked = countUnmaskedLetters(revealedPassword)
        // Example: 10 letters at 50 percent gives 5; with 3 shown, 2 random blanks are revealed,
        // while a lower target leaves the text unchanged.
        if (howManyToUnMask > countUnMasked) {
            return revealLetters(originalPassword, revealedPassword, shuffleIndexesToDiscover(howManyToUnMask - countUnMasked, revealedPassword))
        }
        return revealedPassword
    }

    private fun revealLetters(password: String, maskedPassword: String, indexes: MutableList<Int>): String {
        val charArray = maskedPassword.toMutableList()
        // Relies on maskedPassword having the same indexes as password, which preparePassword
        // guarantees.
        indexes.forEach { charArray[it] = password[it] }
        val sb = StringBuilder()
        charArray.forEach { sb.append(it) }
        return sb.toString()
    }

    private fun shuffleIndexesToDiscover(howMuch: Int, text: String): MutableList<Int> {
        var indexes = mutableListOf<Int>()
        text.forEachIndexed { index, char ->
            if (char == '_') indexes.add(index)

        }
        // If no more blanks remain than requested, all of them are returned without shuffling.
        if (indexes.size > howMuch) {
            indexes.shuffle()
            indexes = indexes.subList(0, howMuch)
        }
        return indexes
    }

    private fun countUnmaskedLetters(password: String): Int {
        var counter = 0
        for (i in password.indices) {
            val letter = password[i]
            if ((letter != ' ') && (letter != '_')) {
                counter += 1
            }
        }
        return counter
    }

    private fun countLettersToUnmask(fill: Float, password: String): Int {
        val passwordLength = passwordLength(password)
        // toInt truncates, so 7 letters at 50 percent unmask 3.
        return (passwordLength * (fill / 100F)).toInt()
    }

    private fun passwordLength(originalPassword: String): Int {
        var counter = 0
        for (i in originalPassword.indices) {
            val letter = originalPassword[i]
            if (letter == ' ') {
                continue
            }
            counter += 1
        }
        return counter
    }

}
