/*
 * Fills one ranking row's text views from a UserRanking: its position, the first character of its
 * login, a display name and its score.
 */
package pl.norririo.treespot.appQuest.ranking.recyclerView

import android.view.View
import android.widget.TextView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingViewHolder(itemView: View) :
    BaseViewHolder<UserRanking>(itemView) {
    override fun bind(position: Int, entity: UserRanking) {
        // A number of 3 shows as "3.".
        itemView.findViewById<TextView>(R.id.position).text = "${entity.no}."
        itemView.findViewById<TextView>(R.id.letter).text = entity.login.firstOrNull().toString()

        // The current user's row shows the localized "you" string instead of the login.
        val name = if(entity.isUser) TreespotApplication.getString(R.string.you) else entity.login

        itemView.findViewById<TextView>(R.id.user_name).text = name
        itemView.findViewById<TextView>(R.id.score).text = entity.score.toString()
    }
}
