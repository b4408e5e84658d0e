/*
 * Hosts QuestGameFragment in a FrameLayout built in code and passes the launch intent's extras to
 * it as arguments. The fragment is added only on first creation, because on recreation the
 * fragment manager restores it into the container with the same saved id.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class QuestGameActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewGroup = FrameLayout(this)
        // A generated id, kept across recreation, lets the fragment manager find this container on restore.
        containerId = savedInstanceState?.getInt(CONTAINER_ID_STATE) ?: View.generateViewId()
        viewGroup.id = containerId
        setContentView(viewGroup)
        if(savedInstanceState == null){
            val fragment = QuestGameFragment()
            // intent.extras may be null, and then the fragment starts without arguments.
            fragment.arguments = intent.extras

            supportFragmentManager.beginTransaction().replace(viewGroup.id, fragment).commit()
        }
    }

    /**
     * Starts at 0 when the activity is constructed; onCreate assigns the real id before
     * onSaveInstanceState can read it.
     */
    private var containerId = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CONTAINER_ID_STATE, containerId)
    }

    companion object {
        private const val CONTAINER_ID_STATE = "containerId"
    }
}
