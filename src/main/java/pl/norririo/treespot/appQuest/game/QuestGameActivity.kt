package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class QuestGameActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if(savedInstanceState == null){
            val fragment = QuestGameFragment()
            fragment.arguments = intent.extras

            val viewGroup = FrameLayout(this)
            // A generated id lets the fragment manager find this container on restore.
            viewGroup.id = View.generateViewId()
            setContentView(viewGroup)

            supportFragmentManager.beginTransaction().replace(viewGroup.id, fragment).commit()
        }
    }
}
