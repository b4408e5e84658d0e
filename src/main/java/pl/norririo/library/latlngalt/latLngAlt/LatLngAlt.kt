/*
 * Defines geographic points with altitude and the geometry done on them: great-circle distances in
 * metres, flat projections onto segments in degree space, nearest-segment search over a polyline,
 * and degree-minute-second text. Implementers supply only latitude, longitude and altitude, and
 * the other interface methods are defaults built on those three values. Metre distances go through
 * the shared calculateDistance lambda in the companion, while projection and percentage work on
 * squared degree differences from squaredDistanceTo. closestPointTo chains closestPointBetween,
 * distanceToPoint and percentageBetween for each consecutive pair. Text output runs
 * toGeographicCoordinateFormat through the private convert and then reshapes its colon-separated
 * result.
 */
package pl.norririo.library.latlngalt.latLngAlt

import java.io.Serializable
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

interface LatLngAlt : Serializable {

    val latitude: Double
    val longitude: Double
    val altitude: Double


    /**
     * Great-circle distance in metres that ignores altitude.
     */
    fun distanceToPoint(secondPoint: LatLngAlt) =
            calculateDistance(latitude, longitude, secondPoint.latitude, secondPoint.longitude)

    /**
     * Treats surface distance and altitude difference as the two legs of a right triangle.
     */
    fun distanceWithHeightToPoint(secondPoint: LatLngAlt) =
            calculateDistanceWithHeight(this, secondPoint)

    /**
     * Metre distance from this point to its projection onto segment v-w, so a point beyond an end
     * is measured to that end.
     */
    fun distanceToPointBetween(v: LatLngAlt, w: LatLngAlt) = distanceToPoint(closestPointBetween(v, w))

    // Projects this point onto the segment v-w, clamped to the segment's ends
    fun closestPointBetween(v: LatLngAlt, w: LatLngAlt): LatLngAlt {
        // Degree-space length squared; zero means v and w coincide and t would divide by zero, so
        // v is returned.
        val lengthSquared = v.squaredDistanceTo(w)

        return when (lengthSquared) {
            0.0 -> v
            else -> {
                // t is the dot product of (this - v) and (w - v) over the squared length; with
                // v=(0,0), w=(0,2) and this=(1,1) as latitude,longitude, t = 2/4 = 0.5 and the
                // result is (0,1).
                val t = ((longitude - v.longitude) * (w.longitude - v.longitude) + (latitude - v.latitude) * (w.latitude - v.latitude)) / lengthSquared

                // Clamped cases return v or w itself, keeping its altitude, while an interior
                // point gets UNKNOWN_ALTITUDE.
                when {
                    (t < 0) -> v
                    (t > 1) -> w
                    else -> BaseLatLngAlt( v.latitude + t * (w.latitude - v.latitude),
                                            v.longitude + t * (w.longitude - v.longitude),
                                            UNKNOWN_ALTITUDE)
                }
            }
        }
    }

    /**
     * Ratio of degree distances, so a point halfway along A-B yields 0.5; pointB
     * equal to pointA divides by zero.
     */
    fun percentageBetween(pointA: LatLngAlt, pointB: LatLngAlt) = sqrt(pointA.squaredDistanceTo(this) / pointA.squaredDistanceTo(pointB))

    /**
     * Squared difference of raw degrees, not metres, with latitude and longitude degrees weighted
     * equally.
     */
    fun squaredDistanceTo(point: LatLngAlt): Double {
        val deltaLongitude = point.longitude - longitude
        val deltaLatitude = point.latitude - latitude
        return deltaLongitude * deltaLongitude + deltaLatitude * deltaLatitude
    }

    /**
     * Consecutive entries form segments; fewer than two points give no segment and null is
     * returned.
     */
    fun closestPointTo(points: List<LatLngAlt>): ClosestPoint? {
        val currentPoint = this
        var closestPoint: LatLngAlt = currentPoint
        // Both trackers start at Double.MAX_VALUE so the first segment is always taken; despite
        // its name, closestSquaredDistanceTo holds the metre distance from distanceToPoint.
        var closestSquaredDistanceTo = Double.MAX_VALUE
        var closestDistanceTo = Double.MAX_VALUE

        var closestPointA = -1
        var closestPointB = -1

        (1 until points.size).forEach {
            val pointA = points[it-1]
            val pointB = points[it]

            val currentClosestPoint = currentPoint.closestPointBetween(pointA, pointB)
            val currentClosestPointDistanceToPoint = currentClosestPoint.distanceToPoint(currentPoint)

            // closestDistanceTo never drops below closestSquaredDistanceTo, so this branch fires
            // only on a strictly smaller distance and the earliest segment wins a tie.
            if (closestDistanceTo > currentClosestPointDistanceToPoint && currentClosestPointDistanceToPoint < closestSquaredDistanceTo) {
                closestPoint = currentClosestPoint
                closestSquaredDistanceTo = currentClosestPointDistanceToPoint
                closestPointA = it-1
                closestPointB = it

            } else if (currentClosestPointDistanceToPoint < closestDistanceTo) {
                closestDistanceTo = currentClosestPointDistanceToPoint
            }
        }

        return if (closestPointA != -1 && closestPointB != -1) {
            // The percentage is taken from the projected point, which lies on the segment, so it
            // stays within 0..1; a zero-length segment gives 0.
            val percentage = if (points[closestPointA].squaredDistanceTo(points[closestPointB]) == 0.0) 0.0
                    else closestPoint.percentageBetween(points[closestPointA], points[closestPointB])
            // Passes the projected point, the indices of the segment's two ends, the fraction
            // along it and the metre distance.
            ClosestPoint(closestPoint, closestPointA, closestPointB, percentage.toFloat(), closestSquaredDistanceTo)
        } else {
            null
        }
    }


    fun toGeographicCoordinateFormat(): String {
        return toGeographicCoordinateFormat(latitude, longitude)
    }

    // Angle in degrees, shifted into the 0..360 range
    fun angleToPoint(point: LatLngAlt) = (atan2(latitude - point.latitude, longitude - point.longitude) + Math.PI) * 57.29578f

    companion object {

        /**
         * Altitude given to interior points built by closestPointBetween.
         */
        val UNKNOWN_ALTITUDE = Double.MIN_VALUE
        val UNKNOWN_LONGITUDE = Double.MIN_VALUE
        val UNKNOWN_LATITUDE = Double.MIN_VALUE

        private const val formatDegrees = 0
        private const val formatMinutes = 1
        private const val formatSecond = 2

        /**
         * Sums great-circle metres between neighbours in the collection's iteration order; empty
         * or single-point input gives 0.0. Three points A, B, C add AB and BC but not CA.
         */
        fun calculateLength(latLngAltList: Collection<LatLngAlt>): Double {
            val iterator = latLngAltList.iterator()
            val distances = mutableListOf<Double>()

            if (iterator.hasNext()) {
                var prevPoint = iterator.next()

                while (iterator.hasNext()) {
                    val latLng = iterator.next()
                    val currentDistance = calculateDistance(prevPoint.latitude, prevPoint.longitude, latLng.latitude, latLng.longitude)
                    distances += currentDistance
                    prevPoint = latLng
                }
            }

            return distances.sum()
        }

        /**
         * A 300 m surface distance with a 400 m climb gives 500 m; squaring removes the sign of
         * the height difference.
         */
        fun calculateDistanceWithHeight(from: LatLngAlt, to: LatLngAlt): Double {
            val distance = calculateDistance(from.latitude, from.longitude, to.latitude, to.longitude)
            val height = to.altitude - from.altitude

            return sqrt(distance.pow(2) + height.pow(2))
        }

        /**
         * Linear interpolation in degrees: percentage 0 gives from, 1 gives to and 0.5 the degree
         * midpoint; values outside 0..1 extrapolate, and no altitude is passed.
         */
        fun pointBetween(from: LatLngAlt, to: LatLngAlt, percentage: Float): LatLngAlt =
                BaseLatLngAlt(from.latitude + (to.latitude - from.latitude) * percentage, from.longitude + (to.longitude - from.longitude) * percentage)

        val EARTH_RADIUS = 6372797.560856
        val DEG_TO_RAD = Math.PI/180.0
        /**
         * Haversine formula on a sphere of EARTH_RADIUS metres; two points one degree of latitude
         * apart on the same longitude give c = π/180 and about 111226 m.
         */
        val calculateDistance = { lat1: Double, lon1: Double, lat2: Double, lon2: Double ->
            val lat1Rad = lat1 * DEG_TO_RAD
            val lat2Rad = lat2 * DEG_TO_RAD

            val deltaLatRad = (lat2 - lat1) * DEG_TO_RAD
            val deltaLonRad = (lon2 - lon1) * DEG_TO_RAD

            val a = sin(deltaLatRad / 2).pow(2) + cos(lat1Rad) * cos(lat2Rad) * sin(deltaLonRad / 2).pow(2)
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))

            EARTH_RADIUS * c
        }


        /**
         * The method converts the angle represented by the coordinate argument to degrees, minutes seconds. For example, 45.52225 becomes
         * 45:31:20.1. The output is limited to 5 decimal places for whatever is the last value, be it degrees, minutes, or seconds. The
         * angles follow the DMS notation (degree-minute-second, sexagesimal format).
         *
         * @param coordinate
         * The latitude or longitude to convert.
         * @param outputType
         * What to output: degrees only, degrees and minutes only, or degrees, minutes, and seconds. Use constants formatDegrees,
         * formatMinutes, and formatSecond.
         * @return The string representation of the coordinate.
         */
        private fun convert(coordinate: Double, outputType: Int): String {
            // NaN needs its own test because every comparison with NaN is false.
            if (coordinate < -180.0 || coordinate > 180.0 || coordinate.isNaN()) {
                throw IllegalArgumentException("coordinate=$coordinate")
            }
            if (outputType != formatDegrees && outputType != formatMinutes && outputType != formatSecond) {
                throw IllegalArgumentException("outputType=$outputType")
            }

            var coord = coordinate

            val sb = StringBuilder()

            // Append the sign to the string
            // (assume it's positive by default)
            if (coord < 0) {
                sb.append('-')
                coord = -coord
            }

            // The DecimalFormat rounds numbers whenever necessary
            val df = DecimalFormat("###.#####")
            if (outputType == formatMinutes || outputType == formatSecond) {
                // Whole degrees are cut off with floor and the fraction is scaled by 60 into
                // minutes; 45.52225 gives 45 and 31.335, then 31 minutes and 20.1 seconds.
                val degrees = floor(coord).toInt()
                sb.append(degrees)
                sb.append(':')
                coord -= degrees.toDouble()
                coord *= 60.0
                if (outputType == formatSecond) {
                    val minutes = floor(coord).toInt()
                    sb.append(minutes)
                    sb.append(':')
                    coord -= minutes.toDouble()
                    coord *= 60.0
                }
            }

            // The last unit keeps up to five fraction digits, written with the default locale's
            // decimal separator.
            sb.append(df.format(coord))
            return sb.toString()
        }

        fun toGeographicCoordinateFormat(latitude: Double, longitude: Double): String {
            val sb = StringBuilder()

            if (latitude < 0) {
                sb.append("S ")
            } else {
                sb.append("N ")
            }
            // Passing the absolute value means convert never writes a sign, since the hemisphere
            // letter carries it and zero counts as north; latitudes beyond ±180 make convert
            // throw.
            val latitudeDegrees = convert(abs(latitude), LatLngAlt.formatSecond)
            val latitudeSplit = latitudeDegrees.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            sb.append(latitudeSplit[0])
            sb.append("°")
            sb.append(latitudeSplit[1])
            sb.append("'")
            // Splitting at a comma keeps only whole seconds where the locale writes a decimal
            // comma; with a decimal point the full value is parsed and rounded, so 20.1 becomes
            // 20.
            val latitudeSeconds = latitudeSplit[2].split(",").first().toDouble().roundToInt()
            sb.append(latitudeSeconds)
            sb.append("\"")

            sb.append(" ")

            if (longitude < 0) {
                sb.append("W ")
            } else {
                sb.append("E ")
            }

            // Same steps as for latitude, with zero counting as east, so 45.52225 for both values
            // gives N 45°31'20" E 45°31'20".
            val longitudeDegrees = convert(abs(longitude), LatLngAlt.formatSecond)
            val longitudeSplit = longitudeDegrees.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            sb.append(longitudeSplit[0])
            sb.append("°")
            sb.append(longitudeSplit[1])
            sb.append("'")
            val longitudeSeconds = longitudeSplit[2].split(",").first().toDouble().roundToInt()
            sb.append(longitudeSeconds)
            sb.append("\"")
            return sb.toString()
        }
    }
}
