/*
 * Bootstraps an app built on this framework and exposes its shared objects through static
 * companion fields. A subclass supplies settings, router, file settings, Koin modules and optional
 * database hooks. onCreate starts or extends Koin, sets up the Rx main-thread scheduler, fills the
 * lateinit fields in a fixed order and starts database creation in the background. Callers that
 * need those databases suspend on waitUntilAppReady, and map camera helpers are built lazily from
 * values stored during onCreate.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.imageManager.ImageManager
import pl.norririo.framework.core_treespot_framework.networking.NetworkingModule
import pl.norririo.framework.core_treespot_framework.qr_codes.EmptyQrListener
import pl.norririo.framework.core_treespot_framework.qr_codes.QrListener
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.core_treespot_framework.settings.BaseSettingsModule
import pl.norririo.framework.core_treespot_framework.util.ApplicationCache
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * The constructor's apiUrl is copied into the static baseUrl by the init block, before onCreate
 * runs.
 */
abstract class TreespotApplication(apiUrl:String): Application() {

    companion object{

        /**
         * All lateinit fields below are assigned in onCreate; reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var application: Application
        /**
         * Holds the position and zoom from the settings' baseCameraUpdateIngredients and is read
         * only when defaultCameraUpdate is first built.
         */
        lateinit var latLngToZoom: Pair<LatLng, Float>
        @JvmStatic
        lateinit var controlledRouter: ControlledRouter
        @JvmStatic
        lateinit var imageManager: ImageManager
        @JvmStatic
        lateinit var settings:AbstractApplicationSettings
        @JvmStatic
        lateinit var fileSettings:FileSettings
        @JvmStatic
        lateinit var baseUrl:String

        /**
         * A replaceable lambda; by default it reads strings from application, so it only works
         * after onCreate has set application.
         */
        var stringProvider:(Int)->String = {
          application.getString(it)
        }

        @JvmStatic
        private var appRecreationJob:Job? = null

        /**
         * Returns at once if onCreate has not launched the job yet, or if the job has already
         * finished; otherwise it suspends until createDatabases completes.
         */
        suspend fun waitUntilAppReady(){
            appRecreationJob?.join()
        }

        fun isGoogleApiAvailable(): Boolean {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS
        }

        @JvmStatic
        val defaultCameraUpdate: SafeCameraUpdate by lazy{
            if(isGoogleApiAvailable()) {
                SafeCameraUpdate.createFromSafe(CameraUpdateFactory.newLatLngZoom(latLngToZoom.first, latLngToZoom.second))
            }
            else throw RuntimeException()

        }

        @JvmStatic
        val cameraUpdateCreator:CameraUpdateCreator by lazy{
            createCameraUpdateCreator()
        }

        private fun createCameraUpdateCreator() = CameraUpdateCreator(defaultCameraUpdate)

        fun getString(id:Int):String{
            return application.getString(id)
        }

        fun getColor(id:Int):Int{
            return application.loadColor(id)
        }
    }

    abstract fun getCurrentControlledRouter(): ControlledRouter

    protected abstract fun getAppSettings(): AbstractApplicationSettings

    protected abstract fun getAppFileSettings(): FileSettings

    abstract fun initKoin(): List<Module>

    open val qrListener:QrListener = EmptyQrListener()

    open suspend fun createDatabases(){}

    open fun initializeDatabaseMangers(){}

    open fun prepareApplication(){}

    init {
        baseUrl = apiUrl
    }



    override fun onCreate() {
        super.onCreate()

        // Modules are listed in this order: networking, base settings, then the subclass's own
        // modules.
        val modules = listOf(NetworkingModule.invoke(), BaseSettingsModule.invoke()) +  initKoin()
        try {
            startKoin()
            {
                androidContext(this@TreespotApplication)
                modules(modules)
            }
        } catch (e: IllegalStateException) { // how Koin 2.1 reports that Koin is started (by the user account module)
            loadKoinModules(modules)
        }

        // Passing true makes the scheduler post asynchronous messages, so main-thread Rx work is
        // not held back by sync barriers.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler{
            AndroidSchedulers.from(Looper.getMainLooper(), true)
        }

        TreespotApplication.application = this
        settings = getAppSettings()
        controlledRouter = getCurrentControlledRouter()
        prepareApplication()
        // Router listeners and map initialization happen only when the configured router type is
        // on.
        if(settings.databaseSettings.routerSettings.routerType.isOn()) {
            controlledRouter.initListeners()
            MapsInitializer.initialize(this)
        }
        DatabaseApplication.initialize(DatabaseInitializator(application, settings.databaseSettings))
        // -1 means no error drawable is set, so the placeholder is used instead
        val errorDrawable = if (getAppSettings().errorDrawable != -1) getAppSettings().errorDrawable
            else getAppSettings().placeHolderDrawable
        imageManager = prepareImageManager(getAppSettings().placeHolderDrawable, errorDrawable)
        latLngToZoom = getAppSettings().baseCameraUpdateIngredients
        // Each process start clears the cache.
        ApplicationCache().clear()
        initializeDatabaseMangers()
        // The job is stored so that waitUntilAppReady can join it. createDatabases runs on the IO
        // dispatcher after initializeDatabaseMangers has returned.
        appRecreationJob = GlobalScope.launch{
            withContext(Dispatchers.IO){
                createDatabases()
            }
        }
        // fileSettings is assigned last, so prepareApplication and the database hooks cannot read
        // it yet.
        fileSettings = getAppFileSettings()
        UrlProvider.baseUrl = baseUrl
    }


    abstract fun getCoreInflaterProvider(context:Context): CoreInflater


    private fun prepareImageManager(placeHolderDrawable: Int, errorDrawable: Int): ImageManager {
            return ImageManager(placeHolderDrawable, errorDrawable)
    }
}
