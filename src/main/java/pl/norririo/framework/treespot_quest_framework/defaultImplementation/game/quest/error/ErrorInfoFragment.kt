/*
 * Shows or hides an error text according to the user's location state. Location states are
 * observed, moved to the main thread, and mapped onto the fragment's error_text view. The
 * subscription is added to compositeDisposable, so disposing that container stops the updates.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.error

import android.os.Bundle
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_game_error.view.error_text
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.treespot.extensions_rx.subscribeOrThrow

class ErrorInfoFragment : ArgumentProcessorFragment() {

	override val layoutId = pl.norririo.framework.treespot_quest_framework.R.layout.fragment_game_error

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		// Views are touched in the callback, so observeOn(mainThread) must stay ahead of the
		// subscribe; this runs on every view-state restore, and each call adds another
		// subscription to compositeDisposable.
		observeUserLocation()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOrThrow({
					// Success hides the text and clears it, each failure state shows its own
					// string resource, and any other state leaves the view unchanged.
					when (it) {
						is LocationState.Success -> {
							view!!.error_text.visibility = View.GONE
							view!!.error_text.text = ""
						}
						is LocationState.Disabled -> {
							view!!.error_text.visibility = View.VISIBLE
							view!!.error_text.text = getString(pl.norririo.framework.treespot_quest_framework.R.string.msg_location_disabled)
						}
						is LocationState.PermissionDenied -> {
							view!!.error_text.visibility = View.VISIBLE
							view!!.error_text.text = getString(pl.norririo.framework.treespot_quest_framework.R.string.msg_location_permission_denied)
						}
						is LocationState.Error -> {
							view!!.error_text.visibility = View.VISIBLE
							view!!.error_text.text = getString(pl.norririo.framework.treespot_quest_framework.R.string.msg_location_error)
						}
						else -> {}
					}
				}
				)
				.addTo(compositeDisposable)

	}
}
