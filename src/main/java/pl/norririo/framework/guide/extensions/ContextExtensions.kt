/*
 * Starts activities with a one-value argument Bundle and shares item or news links as text. The
 * launch helpers build an Intent for the target class, attach the argument and start it through
 * startWithDefaultAnimation. The share helpers turn a name into a URL slug and pass the link to
 * Share.Text.
 */
package pl.norririo.framework.guide.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import java.text.Normalizer
import java.util.regex.Pattern

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.share.Share
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.extensions.putItemId
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType

/**
 * T is reified, so the target class comes from the call site. The transition override runs only
 * when the context is a FragmentActivity and is skipped for any other context.
 */
inline fun <reified T : AppCompatActivity> Context.startWithCategoryId(id: Int) {
    (this as? FragmentActivity)?.overridePendingTransition(0,0)
    val intent = Intent(this, T::class.java)
    intent.putExtras(Bundle().putCategoryId(id))
    this.startWithDefaultAnimation(intent)
}

fun Context.startWithCategoryType(type: CategoryType, activityClass: Class<*>) {
    val intent = Intent(this, activityClass)
    intent.putExtras(Bundle().putCategoryType(type))
    this.startWithDefaultAnimation(intent)
}

fun Context.startWithItemId(id: Int, activityClass: Class<*>) {
    val intent = Intent(this, activityClass)
    intent.putExtras(Bundle().putItemId(id))
    this.startWithDefaultAnimation(intent)
}


fun Context.shareItem(itemId: Int, itemName: String, citySlug: String, baseUrl: String = TreespotApplication.baseUrl) {
    // NFD splits accented letters into a base letter plus combining marks, and the pattern then
    // removes the marks. ł has no such split, so it is mapped by hand after lowercasing, which
    // also covers Ł. For example, the name Café Nowa with id 7 and city krakow gives baseUrl +
    // 7-krakow-cafe-nowa.
    val slug = Normalizer.normalize(itemName, Normalizer.Form.NFD)
    val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    val withoutAccents = pattern.matcher(slug).replaceAll("")
    val formatted = withoutAccents.toLowerCase()
        .replace("ł".toRegex(), "l")
        .replace(" ".toRegex(), "-")
        .replace("[^A-Za-z0-9 ]".toRegex(), "-")
    val text = "$baseUrl$itemId-$citySlug-$formatted"
    Share.Text(text = text, subject = itemName).execute(this)
}

fun Context.shareNews(itemId: Int, itemName: String, baseUrl: String = TreespotApplication.baseUrl) {
    // Builds the same slug as shareItem but puts it after the id in a path and adds no city.
    val slug = Normalizer.normalize(itemName, Normalizer.Form.NFD)
    val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    val withoutAccents = pattern.matcher(slug).replaceAll("")
    val formatted = withoutAccents.toLowerCase()
        .replace("ł".toRegex(), "l")
        .replace(" ".toRegex(), "-")
        .replace("[^A-Za-z0-9 ]".toRegex(), "-")
    val text = baseUrl + "artykul/" + itemId + "/" + formatted
    Share.Text(text = text, subject = itemName).execute(this)
}
