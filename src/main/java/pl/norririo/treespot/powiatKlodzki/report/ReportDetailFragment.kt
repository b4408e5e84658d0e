/*
 * Shows the report form for one item and binds it to a ViewModel shared with the hosting activity.
 * Observers on that ViewModel are attached before start() receives the item id from the arguments.
 * View state toggles progress and fills the item name, submit state shows errors or the sent
 * dialog, coordinates fill the position field, and the photo event loads or clears the preview. A
 * camera click goes to the ViewModel, whose start-photo event decides whether EasyImage opens the
 * camera. The captured file returns through onActivityResult to addPhoto.
 */
package pl.norririo.treespot.powiatKlodzki.report

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.extensions.getItemId
import pl.norririo.framework.user_suggestions.SubmitItemViewState
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.powiatKlodzki.R
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import java.io.File

class ReportDetailFragment : ArgumentProcessorFragment() {
	
	/**
	 * Koin's sharedViewModel scopes this instance to the activity, not to the fragment.
	 */
	private val viewModel: ReportDetailViewModel by sharedViewModel()
	override val layoutId: Int = R.layout.fragment_report_detail
	/**
	 * Built lazily because the builder takes the fragment's context, which exists only after
	 * attachment.
	 */
	private val easyImage: EasyImage by lazy { EasyImage.Builder(context).build() }
	
	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		
		// Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
		// and added again on the next view.
		viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
		viewModel.submitItemLiveData.observeSkipNull(viewLifecycleOwner, ::renderSubmitItem)
		viewModel.latLngLiveData.observeSkipNull(viewLifecycleOwner, ::renderPosition)
		// The event value tells whether the camera may be used: true opens it, and false shows the
		// camera-required message instead.
		viewModel.startPhotoEvent.observeEvent(this) { startCamera ->
			if (startCamera) easyImage.openCameraForImage(this)
			else toast(getString(R.string.msg_require_camera))
		}
		
		// A non-null file loads into the preview and hides the add-photo icon. Null clears the
		// preview and shows the icon again.
		viewModel.photoSaveEventLiveData.observe(this, Observer { photoFile ->
			photoFile?.let { file ->
				Photo.File(file).load(requireContext())
					.loadInto(requireView().findViewById<ImageView>(R.id.photo))
				requireView().findViewById<ImageView>(R.id.add_a_photo).hideView()
			} ?: run {
				requireView().findViewById<ImageView>(R.id.photo).setImageDrawable(null)
				requireView().findViewById<ImageView>(R.id.add_a_photo).showView()
			}
		})
		
		// Passes null when the fragment has no arguments.
		viewModel.start(arguments?.getItemId())
		
		requireView().findViewById<ImageView>(R.id.add_a_photo).onClick {
			viewModel.startCamera()
		}
		
		// Both fields are read when the button is pressed, so the current text is what gets sent.
		requireView().findViewById<Button>(R.id.send_button).onClick {
			viewModel.sendItem(
				email = requireView().findViewById<EditText>(R.id.email_text).text.toString(),
				description = requireView().findViewById<EditText>(R.id.report_description).text.toString()
			)
		}
		
	}
	
	/**
	 * Any ReportSentDialog attached as a child, including the one shown by renderSubmitItem,
	 * closes the activity when confirmed.
	 */
	override fun onAttachFragment(childFragment: Fragment) {
		super.onAttachFragment(childFragment)
		if (childFragment is ReportSentDialog) {
			childFragment.onConfirmClick = { finishActivity() }
		}
	}
	
	fun startMap(itemId: Int) {
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// EasyImage checks the request code itself. Only the first picked file is passed to the
		// ViewModel.
		easyImage.handleActivityResult(
			requestCode,
			resultCode,
			data,
			activity!!,
			object : DefaultCallback() {
				override fun onMediaFilesPicked(imageFiles: Array<out MediaFile>, source: MediaSource) {
					val imageFile: File = imageFiles.first().file
					viewModel.addPhoto(imageFile)
				}
			}
		)
	}
	
	/**
	 * The progress bar follows isLoading. An error paints the info text red and fills it with the
	 * errors.
	 */
	private fun renderSubmitItem(submitItemViewState: SubmitItemViewState) {
		if (submitItemViewState.isLoading) requireView().findViewById<ProgressBar>(R.id.progress).showView()
		else requireView().findViewById<ProgressBar>(R.id.progress).hideView()
		
		if (submitItemViewState.showError) {
			requireView().findViewById<TextView>(R.id.info_text)
				.setTextColor(this.loadColor(R.color.red_error))
			
			val errorMessageBuilder = StringBuilder()
			
			if (submitItemViewState.errors.isNotEmpty()) {
				// Each error takes its own line, so ["a", "b"] becomes "a\nb\n". An empty list
				// falls back to the generic message.
				for (errorMessage in submitItemViewState.errors) {
					errorMessageBuilder.append(errorMessage)
					errorMessageBuilder.append("\n")
				}
			} else errorMessageBuilder.append(getString(R.string.error_occurred))
			
			requireView().findViewById<TextView>(R.id.info_text).text = errorMessageBuilder.toString()
			
		} else {
			// Success is any state that is neither an error nor loading. Each such emission shows
			// another dialog.
			if (!submitItemViewState.isLoading) {
				requireView().findViewById<TextView>(R.id.info_text).hideView()
				ReportSentDialog().show(childFragmentManager, "REPORT_SENT_DIALOG")
			}
		}
	}
	
	private fun renderView(reportDetailViewState: ReportDetailViewState) {
		
		if (reportDetailViewState.isLoading) requireView().findViewById<ProgressBar>(R.id.progress).showView()
		else requireView().findViewById<ProgressBar>(R.id.progress).hideView()
		
		// The name is written only for an error-free state with an item. Otherwise the previous
		// text stays.
		if (!reportDetailViewState.showError && reportDetailViewState.item != null) {
			requireView().findViewById<TextView>(R.id.report_item_name).text = reportDetailViewState.item.name
		}
	}
	
	private fun renderPosition(latLngAlt: LatLngAlt) {
		requireView().findViewById<TextView>(R.id.place_position).text = latLngAlt.toGeographicCoordinateFormat()
	}
	
}
