/*
 * One-off UI effects for database settings; Synchronize carries service tasks, each paired with an
 * Int.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import pl.norririo.framework.core.taskSystem.ServiceTask

internal sealed class SettingsDatabaseViewEffect{
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : SettingsDatabaseViewEffect()
}
