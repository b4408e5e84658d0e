/*
 * Pairs one camera-animation policy with an ordered list of load policies and makes the pair
 * Parcelable, so it can be stored in a Bundle under a fixed key. writeToParcel writes the animate
 * policy first, then the list size, then each load policy in list order. CREATOR reads them back
 * in exactly that order, so the two methods must always change together.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class CumulativeMapPolicy(
    val animatePolicy: CumulativeMapAnimatePolicy,
    val loadPolicies: List<CumulativeMapLoadPolicy>,
): Parcelable {

    /**
     * Vararg form of the primary constructor; the arguments are turned into a List, so their order
     * is kept.
     */
    constructor(
        animatePolicy: CumulativeMapAnimatePolicy,
        vararg loadPolicies: CumulativeMapLoadPolicy,
    ) :
            this(animatePolicy, loadPolicies.toList())

    companion object {
        // Animates to both trips and places using the given margin and false as its second
        // argument, and loads Places before Trip.
        fun createDefault(resetZoomMargin: Int) =
            CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.ToTripsAndPlaces(resetZoomMargin, false),
                loadPolicies = listOf(
                    CumulativeMapLoadPolicy.Places(),
                    CumulativeMapLoadPolicy.Trip(),
                ),
            )

        @JvmField
        val CREATOR = object : Parcelable.Creator<CumulativeMapPolicy> {
            override fun createFromParcel(parcel: Parcel): CumulativeMapPolicy {
                // The !! throws if a null comes back, so no policy is ever built without an
                // animate policy.
                val animatePolicy: CumulativeMapAnimatePolicy =
                    parcel.readParcelable(CumulativeMapPolicy::class.java.classLoader)!!
                // Reads the size prefix written by writeToParcel; a count of 0 gives an empty
                // list.
                var count = parcel.readInt()
                val loadPolicies: MutableList<CumulativeMapLoadPolicy> =
                    ArrayList<CumulativeMapLoadPolicy>(count)
                for (i in 0 until count) {
                    val loadPolicy = parcel.readParcelable<CumulativeMapLoadPolicy>(
                        CumulativeMapPolicy::class.java.classLoader
                    )
                    // The list keeps the order in which the load policies were written.
                    loadPolicies.add(loadPolicy!!)
                }
                return CumulativeMapPolicy(animatePolicy, loadPolicies)
            }

            override fun newArray(size: Int): Array<CumulativeMapPolicy?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(animatePolicy, flags)
            // Without this size prefix, createFromParcel could not tell how many load policies
            // follow.
            writeInt(loadPolicies.size)
            loadPolicies.forEach { writeParcelable(it, flags) }
        }
    }


}

private const val CUMULATIVE_MAP_POLICY = "cumulative_map_policy"

/**
 * Returns the same Bundle through apply, so calls can be chained.
 */
fun Bundle.putCumulativeMapPolicy(policy: CumulativeMapPolicy) =
    apply { putParcelable(CUMULATIVE_MAP_POLICY, policy) }

/**
 * Returns null when no policy was stored under the key.
 */
fun Bundle.getCumulativeMapPolicy(): CumulativeMapPolicy? =
    getParcelable(CUMULATIVE_MAP_POLICY)
