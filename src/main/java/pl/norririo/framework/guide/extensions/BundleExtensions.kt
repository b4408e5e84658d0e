/*
 * Stores and reads screen arguments in an Android Bundle under fixed string keys, and each put
 * extension has a get that reads the same key. Every put returns the same Bundle, so calls can be
 * chained, as in Bundle().putCategoryId(id).putSlug(s). No getter throws on a missing key: lists
 * come back empty, Parcelables null, ints 0 except the list orientation, and the slug an empty
 * string. A put and its get must agree on the key, so renaming only one side makes the reader get
 * the default.
 */
package pl.norririo.framework.guide.extensions

import android.os.Bundle

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_database.updater.models.ElevationModel
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Copies the list into a new ArrayList because putParcelableArrayList accepts only that type, so
 * later changes to the caller's list are not stored.
 */
fun Bundle.putCategoryList(list: List<ItemCategory>): Bundle {
    this.putParcelableArrayList("categories", ArrayList(list))
    return this
}

fun Bundle.getCategoryList(): ArrayList<ItemCategory> {
    return this.getParcelableArrayList("categories") ?: ArrayList()
}

fun Bundle.putCategory(category: ItemCategory): Bundle {
    this.putParcelable("category", category)
    return this
}

fun Bundle.getCategory(): ItemCategory? {
    return this.getParcelable("category")
}

fun Bundle.putSimpleItem(item: SimpleItem): Bundle {
    this.putParcelable("item", item)
    return this
}

fun Bundle.getSimpleItem(): SimpleItem? {
    return this.getParcelable("item")
}

fun Bundle.putSimpleTrip(item: SimpleTrip): Bundle {
    this.putParcelable("trip", item)
    return this
}

fun Bundle.getSimpleTrip(): SimpleTrip? {
    return this.getParcelable("trip")
}

fun Bundle.putSimpleItems(items: List<AbstractSimpleItem>): Bundle {
    this.putParcelableArrayList("items", ArrayList(items))
    return this
}

fun Bundle.getSimpleItems(): List<AbstractSimpleItem> {
    return this.getParcelableArrayList("items") ?: emptyList()
}

fun Bundle.putPriceSeasonId(itemId: Int): Bundle {
    this.putInt("price_season", itemId)
    return this
}

/**
 * Bundle.getInt yields 0 when the key is absent, so callers cannot tell a missing id from an id of
 * 0.
 */
fun Bundle.getPriceSeasonId(): Int {
    return this.getInt("price_season")
}

fun Bundle.putCinemaId(itemId: Int): Bundle {
    this.putInt("cinema_id", itemId)
    return this
}

fun Bundle.getCinemaId(): Int {
    return this.getInt("cinema_id")
}

fun Bundle.putCategoryId(categoryId: Int): Bundle {
    this.putInt("category_id", categoryId)
    return this
}
fun Bundle.putRawSql(sql: RawSql): Bundle {
    this.putParcelable("raw_sql", sql)
    return this
}
fun Bundle.getRawSql(): RawSql? {
    return this.getParcelable("raw_sql")
}

fun Bundle.putTripRawSql(sql: RawSql): Bundle {
    this.putParcelable("trip_raw_sql", sql)
    return this
}
fun Bundle.getTripRawSql(): RawSql? {
    return this.getParcelable("trip_raw_sql")
}
fun Bundle.getCategoryId(): Int {
    return this.getInt("category_id")
}
/**
 * Both putIds overloads write the same custom_ids key, so whichever runs last replaces the earlier
 * list.
 */
fun Bundle.putIds(ids: List<Int>): Bundle {
    this.putIntegerArrayList("custom_ids", ArrayList(ids))
    return this
}

fun Bundle.putIds(ids: IntArray): Bundle {
    this.putIntegerArrayList("custom_ids", ArrayList(ids.toList()))
    return this
}

fun Bundle.getIds(): List<Int> {
    return this.getIntegerArrayList("custom_ids") ?: emptyList()
}

fun Bundle.putCategoryIds(ids: List<Int>): Bundle {
    this.putIntegerArrayList("category_ids", ArrayList(ids))
    return this
}

fun Bundle.getCategorydIds(): List<Int> {
    return this.getIntegerArrayList("category_ids") ?: emptyList()
}

fun Bundle.putListOrientation(key: Int): Bundle {
    this.putInt("list_orientation", key)
    return this
}

/**
 * Falls back to 1, not 0, when no orientation was put.
 */
fun Bundle.getListOrientation() = this.getInt("list_orientation", 1)
fun Bundle.putSlug(slug: String): Bundle {
    this.putString("slug", slug)
    return this
}

fun Bundle.getSlug(): String {
    return this.getString("slug") ?: ""
}

/**
 * The key parameter lets one Bundle hold several positions, and putNavigationPoints uses it for
 * its two ends.
 */
fun Bundle.putLatLong(position: LatLng, key: String = "position"): Bundle {
    this.putParcelable(key, position)
    return this
}

fun Bundle.getLatLong(key: String = "position"): LatLng? {
    return this.getParcelable(key)
}

fun Bundle.putNavigationPoints(positions: Pair<LatLng, LatLng>): Bundle {
    this.putLatLong(positions.first, "start_position")
    this.putLatLong(positions.second, "end_position")
    return this
}

/**
 * Returns a pair only when both ends were stored. If either key is missing, the whole result is
 * null rather than half a pair.
 */
fun Bundle.getNavigationPoints(): Pair<LatLng, LatLng>? {
    val start = getLatLong("start_position")
    val end = getLatLong("end_position")
    return if (start != null && end != null) Pair(start, end) else null
}
fun Bundle.putElevationModel(elevationModel: ElevationModel): Bundle {
    this.putParcelable("elevationModel", elevationModel)
    return this
}

fun Bundle.getElevationModel(): ElevationModel? {

    return this.getParcelable("elevationModel")
}
