/*
 * Maps the current record of a primitives reader to a Location by reading five keyed values: id,
 * name, latitude, longitude and radius.
 */
package pl.norririo.treespot.navFrameworkRepository.location

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.location.Location
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesLocationConverter {

    fun convert(attributesReader: PrimitivesReader): Location {

        val id: Int = attributesReader.getInt("location.id")
        val name: String = attributesReader.getString("location.name")
        val latitude: Double = attributesReader.getDouble("location.latitude")
        val longitude: Double = attributesReader.getDouble("location.longitude")
        // The stored radius is a plain double wrapped as a Kilometer, so it is taken to be in
        // kilometres, while latitude and longitude together become the position.
        val radius: Kilometer = Kilometer(attributesReader.getDouble("location.radius"))

        return Location(
            id = id,
            name = name,
            radius = radius,
            position = BaseLatLngAlt(latitude, longitude),
        )
    }
}
