/*
 * Holds one repertoire show's descriptive data as a mutable data class built on Entity with its
 * itemId, and lets Android pass it between components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order into
 * the constructor, so both lists must change together. equals and hashCode are written out over
 * the same twenty properties, so equal shows always get equal hashes.
 */
package pl.norririo.framework.repertoire.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.units_library.time.Minute

/**
 * Every property except itemId has a default, so a show can be created from its id alone and
 * filled in later.
 */
data class Show(
	var itemId: Int,
	var type: String = "",
	var title: String = "",
	var originalTitle: String = "",
	var description: String = "",
	var photoId: Int = 0,
	var genre: String = "",

	var director: String = "",
	var writer: String = "",
	var cinematography: String = "",
	var music: String = "",
	var author: String = "",
	var design: String = "",
	var cast: String = "",

	var country: String = "",
	var productionYear: Int = 0,
	var releaseDate: Date? = null,
	var releaseDatePl: Date? = null,
	var duration: Minute = Minute(0),

	var url: String = ""
) : Entity(itemId), Parcelable {

	/**
	 * Leaves out title, description and photoId, so two shows that differ only in those print the
	 * same text.
	 */
	override fun toString(): String {
		return "itemId: $itemId, type: $type, originalTitle: $originalTitle, genre: $genre, " +
				"director: $director, writer: $writer, cinematography: $cinematography, " +
				"music: $music, author: $author, design: $design, cast: $cast, " +
				"country: $country, productionYear: $productionYear, releaseDate: $releaseDate, releaseDatePl: $releaseDatePl, " +
				"duration: $duration, url: $url"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Show) return false

		return itemId == other.itemId &&
				type == other.type &&
				title == other.title &&
				originalTitle == other.originalTitle &&
				description == other.description &&
				photoId == other.photoId &&
				genre == other.genre &&
				director == other.director &&
				writer == other.writer &&
				cinematography == other.cinematography &&
				music == other.music &&
				author == other.author &&
				design == other.design &&
				cast == other.cast &&
				country == other.country &&
				productionYear == other.productionYear &&
				releaseDate == other.releaseDate &&
				releaseDatePl == other.releaseDatePl &&
				duration == other.duration &&
				url == other.url
	}

	override fun hashCode(): Int {
		// Starts from itemId and folds in each property as 31 * result + hash, letting Int
		// overflow wrap; with itemId 2 and a type hashing to 3, the first step gives 65.
		var result = itemId
		result = 31 * result + type.hashCode()
		result = 31 * result + title.hashCode()
		result = 31 * result + originalTitle.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + photoId
		result = 31 * result + genre.hashCode()
		result = 31 * result + director.hashCode()
		result = 31 * result + writer.hashCode()
		result = 31 * result + cinematography.hashCode()
		result = 31 * result + music.hashCode()
		result = 31 * result + author.hashCode()
		result = 31 * result + design.hashCode()
		result = 31 * result + cast.hashCode()
		result = 31 * result + country.hashCode()
		result = 31 * result + productionYear
		// Kotlin's hashCode on a nullable value returns 0 for null, so a missing date only
		// multiplies the running result by 31.
		result = 31 * result + releaseDate.hashCode()
		result = 31 * result + releaseDatePl.hashCode()
		result = 31 * result + duration.hashCode()
		result = 31 * result + url.hashCode()
		return result
	}

	override fun describeContents(): Int = 0

	/**
	 * Parcels are read by position with no field tags, so reordering one side shifts every later
	 * value read by createFromParcel.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeInt(itemId)
			writeString(type)
			writeString(title)
			writeString(originalTitle)
			writeString(description)
			writeInt(photoId)
			writeString(genre)
			writeString(director)
			writeString(writer)
			writeString(cinematography)
			writeString(music)
			writeString(author)
			writeString(design)
			writeString(cast)
			writeString(country)
			writeInt(productionYear)
			// Dates go through Java serialization, which also carries null, so an unset date comes
			// back as null.
			writeSerializable(releaseDate)
			writeSerializable(releaseDatePl)
			// Minute is nested as a Parcelable and read back with Show's class loader.
			writeParcelable(duration, flags)
			writeString(url)
		}
	}

	/**
	 * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
	 * rebuild a Show.
	 */
	companion object CREATOR : Parcelable.Creator<Show> {
		/**
		 * Each non-null assertion throws if the parcel yields null where a string or the duration
		 * is expected.
		 */
		override fun createFromParcel(parcel: Parcel) =
			Show(
				parcel.readInt(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt(),
				parcel.readSerializable() as Date?,
				parcel.readSerializable() as Date?,
				parcel.readParcelable<Minute>(Show::class.java.classLoader)!!,
				parcel.readString()!!
			)

		override fun newArray(size: Int): Array<Show?> =
			arrayOfNulls(size)
	}
}
