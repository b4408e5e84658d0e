/*
 * Declares the Retrofit GET endpoints used to download update data, the last modification time,
 * settings, elevation info and parameters. Paths are relative to the Retrofit base URL. Call
 * methods send nothing until executed or enqueued, while the Maybe and Single methods need an
 * RxJava call adapter.
 */
package pl.norririo.framework.treespot_database.network

import io.reactivex.Maybe
import io.reactivex.Single
import pl.norririo.framework.core_database.updater.models.ElevationModel
import pl.norririo.framework.core_database.updater.models.ParamModel
import pl.norririo.framework.core_database.updater.models.SettingsModel
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import retrofit2.Call
import retrofit2.http.GET

interface UpdateApi {
    /**
     * The query string is fixed in the path, so every call asks for the same route, store and
     * content set.
     */
    @GET("update/json?route=1&store=1&content=1")
    fun fetchData(): Call<List<UpdateModel>>

    @GET("quest/update")
    fun fetchQuestData(): Maybe<List<UpdateModel>>

    /**
     * Returns a plain Call, so the caller chooses between a blocking execute and an asynchronous
     * enqueue.
     */
    @GET("update/modifiedAt")
    fun fetchLastUpdateTime(): Call<UpdateTimeModel>

    @GET("api/settings")
    fun fetchSettings(): Single<List<SettingsModel>>

    @GET("api/elevation")
    fun fetchElevationInfo(): Single<ElevationModel>

    @GET("update/colors")
    fun fetchParams(): Single<List<ParamModel>>
}
