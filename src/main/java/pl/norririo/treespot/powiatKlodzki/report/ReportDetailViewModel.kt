/*
 * Loads one item by the integer argument on the IO dispatcher and attaches its multimedia. It
 * copies the item's coordinates into the shared place position and posts a loading state, then
 * either the item or an error state. Camera permission results and chosen photo files go out as
 * LiveData events. sendItem builds a request from the remembered ids, the current position and the
 * last photo, so it relies on doStart having loaded the item first; otherwise the ids are null.
 */
package pl.norririo.treespot.powiatKlodzki.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions

import java.io.File

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.entities.Item
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaProvider
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.framework.user_suggestions.SubmitItemViewState
import pl.norririo.framework.user_suggestions.UserSuggestionController
import pl.norririo.framework.user_suggestions.map.PlacePositionLocation
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.ArgumentCoroutineViewModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ReportDetailViewModel(
    private val itemRepository: Repository<Item>,
    private val multimediaRepository: MultimediaProvider,
    private val itemSqlBuilder: SqlBuilder,
    private val multimediaSqlBuilder: MultimediaSqlBuilder,
    private val permissions: SuspendPermissions,
    private val placePositionLocation: PlacePositionLocation,
    submitItemNetwork: SubmitItemNetwork,
) : ArgumentCoroutineViewModel<Int>() {

    /**
     * categoryId and itemId stay null until doStart loads an item, and sendItem passes them on
     * unchanged.
     */
    private var categoryId: Int? = null
    private var itemId: Int? = null
    /**
     * Holds the last file given to addPhoto; null clears it, and sendItem sends whatever is held.
     */
    private var photoFile: File? = null

    private val userSuggestionController =
        UserSuggestionController(this, submitItemNetwork)

    private val mutableViewStateLiveData = MutableLiveData<ReportDetailViewState>()
    val viewStateLiveData: LiveData<ReportDetailViewState> = mutableViewStateLiveData

    val submitItemLiveData: LiveData<SubmitItemViewState> = userSuggestionController.submitItemLiveData

    /**
     * doStart posts the item's coordinates into this same LiveData, so sendItem reads them from
     * here.
     */
    val latLngLiveData: LiveData<LatLngAlt> = placePositionLocation.placePosition


    private val photoSaveMutableEventLiveData = MutableLiveData<File?>()
    val photoSaveEventLiveData: LiveData<File?> = photoSaveMutableEventLiveData

    private val startPhotoMutableEvent = MutableLiveData<LifecycledObject<Boolean>>()
    val startPhotoEvent = startPhotoMutableEvent

    init {
        // Gives observers an initial null before any photo is chosen.
        photoSaveMutableEventLiveData.postValue(null)
    }

    override fun doStart(argument: Int) {
        launch(DispatcherProvider.IO) {
            mutableViewStateLiveData.postValue(ReportDetailViewState(isLoading = true))

            val viewState = try {
                val item = itemRepository.simpleGetAndConvertItem(
                    itemSqlBuilder.filterById { FilterOption.EQ(it, argument) }.buildSql()
                )

                val multimedias = multimediaRepository.simpleLoadMultimedias(argument, multimediaSqlBuilder)
                // If the repository returns no item, !! throws and the catch below turns that into
                // the error state.
                item!!.multimediaList = multimedias

                // Item position is copied once, when the point is created
                placePositionLocation.placePosition.postValue(object : LatLngAlt {
                    override val latitude: Double = item.latitude
                    override val longitude: Double = item.longitude
                    // Altitude is always 0.0 here; only latitude and longitude come from the item.
                    override val altitude: Double = 0.0

                })

                categoryId = item.categoryId
                itemId = item.id


                ReportDetailViewState(item = item)


            } catch (ex: Throwable) {
                // Any Throwable, including a missing item, yields only the error flag with no
                // item.
                ReportDetailViewState(showError = true)
            }

            mutableViewStateLiveData.postValue(viewState)
        }

    }

    /**
     * The start without an argument does nothing; loading needs the item id.
     */
    override fun doStart() {}

    fun startCamera() {
        launch {
            val permissionGranted = permissions.requestCamera()
            // Only the permission result is posted, as an event; the view decides whether to open
            // the camera.
            startPhotoMutableEvent.postEvent(permissionGranted)
        }
    }

    fun addPhoto(photoFile: File?) {
        this.photoFile = photoFile
        photoSaveMutableEventLiveData.postValue(photoFile)
    }


    fun sendItem(email: String, description: String) {
        // The value is read synchronously, so if no position has been posted or applied yet, lat
        // and lon are null.
        val lat = latLngLiveData.value?.latitude
        val lon = latLngLiveData.value?.longitude
        val request = SubmitItemRequest(
            userEmail = email,
            description = description,
            objectId = itemId,
            latitude = lat,
            longitude = lon,
            categoryId = categoryId,
        )
        // The controller performs the submission and reports its state through submitItemLiveData.
        userSuggestionController.sendItem(request, photoFile)
    }
}
