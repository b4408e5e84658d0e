package pl.norririo.framework.core_treespot_framework.baseFragment

import androidx.appcompat.app.AppCompatActivity

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core_database.language.LanguageManager

abstract class CoroutineScopeFragment : AbstractPostFragment(), CoroutineScope {

    /**
     * One job per fragment instance; its children are cancelled in onDestroyView, while the job
     * itself stays active so coroutines launched for a recreated view still run.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancelChildren()
    }

    /**
     * Casts context to AppCompatActivity on first use, which fails if the fragment is detached or
     * hosted elsewhere.
     */
    protected val languageManager: LanguageManager by lazy { LanguageManager(context as AppCompatActivity) }
}
