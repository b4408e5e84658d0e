/*
 * Handles the text of a scanned QR code: each non-null result first restarts the scanner. Text
 * containing "#" becomes a numeric tree id, which is looked up through an item query run on the IO
 * scheduler. Any other text is opened as a web address through openBrowser, which adds a scheme
 * when none is given. If no app can open it, a short toast appears instead of a crash.
 */
package pl.norririo.treespot.powiatKlodzki.qr

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import pl.norririo.framework.core_treespot_framework.qr_codes.QrListener
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.powiatKlodzki.R

class CustomQrListener : QrListener {

    /**
     * The context must be an Activity, since it is cast to one to restart scanning; a null content
     * does nothing, not even the restart.
     */
    override fun obtainQrCode(context: Context, result: IntentResult) {
        result.contents?.let { resultContent ->
            IntentIntegrator(context as Activity).initiateScan()
            // A "#" marks a tree id: the text after the last "#" is stripped to digits and dots,
            // so "tree#12a" gives 12. Text that strips to nothing, or keeps a dot, gives no id and
            // nothing is looked up.
            if (resultContent.contains("#")) {
                // szukamy drzewa o podanym id
                resultContent
                    .split("#").last()
                    .replace("[^\\d.]".toRegex(), "").toIntOrNull()?.let { id ->
                        ItemSqlBuilder()
                            .withType()
                            .filterById { FilterOption.EQ(it, id) }
                            .buildSql().let { sql ->
                                ItemRepository(
                                    SimpleItemConverter()
                                )
                                    .getAndConvertItem(sql)
                                    .subscribeOn(Schedulers.io())
                                    .subscribeBy(
                                        onError = {
                                            throw it
                                        },
                                        onSuccess = {
                                            it.id
                                        }
                                    )
                            }
                    }
            } else {
                // Only ActivityNotFoundException is caught, which startActivity raises when no app
                // handles the view intent; the user then sees the function-unavailable message.
                try {
                    openBrowser(context, resultContent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.function_unavailable),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

            }
        }
    }

    private fun openBrowser(context: Context, url: String) {
        val httpUrl =
            if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "http://$url"
            }
        // An ACTION_VIEW intent carrying the parsed URI lets the system choose any app registered
        // for that link.
        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(httpUrl)
        }
        context.startActivity(browserIntent)
    }
}
