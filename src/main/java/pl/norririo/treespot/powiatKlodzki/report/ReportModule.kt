/*
 * Builds one Koin module that registers how a ReportDetailViewModel is made. Each new view model
 * gets new item and multimedia repositories and a new simple item SQL builder, and shares the
 * multimedia SQL builder from MultimediaRepository and the CoroutinePermissions instance. Its
 * location and item submission dependencies come from the Koin graph.
 */
package pl.norririo.treespot.powiatKlodzki.report

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import com.github.alvezo.coroutinePermission.CoroutinePermissions
import pl.norririo.framework.guide.converters.ItemConverter
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder

object ReportModule {
    /**
     * Returns the stored property, so every call gives the same module instance.
     */
    operator fun invoke() = module

    private val module =
        module {
            // Koin calls this block only when a ViewModel owner first asks for this type. A get()
            // with no matching definition fails at that point.
            viewModel {
                ReportDetailViewModel(
                    itemRepository = ItemRepository(ItemConverter()),
                    multimediaRepository = MultimediaRepository(),
                    itemSqlBuilder = ItemSqlBuilder().withSimple(),
                    multimediaSqlBuilder = MultimediaRepository.multimediaSqlBuilder,
                    permissions = CoroutinePermissions.instance,
                    placePositionLocation = get(),
                    submitItemNetwork = get()
                )
            }
        }
}
