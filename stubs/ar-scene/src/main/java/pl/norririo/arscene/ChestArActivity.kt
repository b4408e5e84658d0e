// STAND-IN for the AR scene of the chest task, an engine this project does not hold. It renders no camera
// or 3D scene: it shows the chest as a plain button, reports the tap as the real scene does, then closes.
package pl.norririo.arscene

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter

/** Started with the task in its extras; a tap on the chest goes to [ChestQuestResultTransmitter.onCoinClicked]. */
class ChestArActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Skrzynia"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(121, 85, 72))
            setOnClickListener {
                ChestQuestResultTransmitter.onCoinClicked()
                finish()
            }
        })
    }
}
