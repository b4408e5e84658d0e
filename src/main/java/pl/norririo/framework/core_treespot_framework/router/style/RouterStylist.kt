/*
 * Turns a list of map segments into a map from segment id to a list of styles, with one sealed
 * subclass per colouring strategy, and each subclass also gives a default style. Every subclass
 * except PredefinedStylist writes into the inherited `map` and returns that same object, so
 * entries from earlier calls stay unless a segment with the same id overwrites them.
 * PredefinedStylist ignores the segments and builds a new map from its own table.
 */
package pl.norririo.framework.core_treespot_framework.router.style

import android.graphics.Color
import androidx.annotation.ColorInt
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

sealed class RouterStylist {
    /**
     * Never cleared, so results build up across calls on one instance, and a returned map changes
     * on later calls. Declared in the class body, so data subclasses leave it out of equals and
     * copy, and a copy starts with an empty map.
     */
    val map: MutableMap<Int, List<SegmentStyle>> = HashMap()

    abstract fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>>

    abstract val defaultStyle: SegmentStyle

    data class OneColorStyling(
        @ColorInt
        private val selectedColor: Int,
        private val width: Float = 4f
    ) : RouterStylist() {

        /**
         * Built from the same values as each generated style below, so it equals them.
         */
        override val defaultStyle: SegmentStyle = SegmentStyle(
            color = ColorValue.fromColor(selectedColor, false),
            backgroundColor = 0,
            width = width,
            lineType = LineType.NORMAL
        )

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach {
                map[it.id] = listOf(
                    SegmentStyle(
                        color = ColorValue.fromColor(selectedColor, false),
                        backgroundColor = 0,
                        width = width,
                        lineType = LineType.NORMAL
                    )
                )
            }
            return map
        }
    }

    data class PredefinedStylist(
        private val styleMap: Map<Int, List<SegmentStyle>>,
        override val defaultStyle: SegmentStyle,
    ) : RouterStylist() {


        /**
         * Ignores `segments` and leaves `map` empty. For each key it drops repeated styles by
         * equals and keeps the first one in order, so [A, B, A] becomes [A, B].
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> =
            styleMap.map { (key, value) ->
                val set = mutableSetOf<SegmentStyle>()
                key to mutableListOf<SegmentStyle>().also { list ->
                    value.forEach {
                        if (set.add(it))
                            list.add(it)
                    }
                }.toList()
            }.toMap()
    }

    data class ParamStyling(
        private val paramMap: Map<Int, IntArray>,
        val width: Float = 2f,
        private val disableSameColorsInSegment: Boolean = false,
        val showIfNoParam: Boolean = true,
        val lineStyle: LineType = LineType.NORMAL,
    ) : RouterStylist() {

        /**
         * A getter, so each read builds a new style object.
         */
        override val defaultStyle: SegmentStyle
            get() = SegmentStyle(ColorValue.fromColor(Color.BLACK, true), 0, lineType = lineStyle)

        /**
         * A segment with an entry in `paramMap` gets one style per colour int. When
         * `disableSameColorsInSegment` is set, the insertion-ordered set drops equal styles, so
         * colours [red, blue, red] give two styles, not three. A segment with no entry is handled
         * in the branch below.
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> =
            segments.onEach { segment ->
                paramMap[segment.id]?.let { colors ->
                    (if (disableSameColorsInSegment) mutableSetOf<SegmentStyle>() else mutableListOf<SegmentStyle>())
                        .also { list ->
                            colors.forEach {
                                val color = SegmentStyle(
                                    color = ColorValue.fromColor(it, true),
                                    backgroundColor = 0,
                                    width = width,
                                    lineType = lineStyle
                                )
                                // `list` is either the set or the list chosen above, and `add` on
                                // the set ignores a duplicate.
                                list.add(color)

                            }
                        }.toList()
                        .also { map[segment.id] = it }
                } ?: run {
                    // Without a parameter entry the segment gets translucent white (alpha 120).
                    // When `showIfNoParam` is false nothing is written, so an entry from an
                    // earlier call for that id stays.
                    if (showIfNoParam) map[segment.id] = listOf(
                        SegmentStyle(
                            ColorValue.fromColor(Color.argb(120, 255, 255, 255), false),
                            0,
                            lineType = lineStyle
                        )
                    )
                }
            }.let { map }
    }

    class BasicStyling(val lineStyle: LineType = LineType.NORMAL) : RouterStylist() {

        override val defaultStyle: SegmentStyle =
            SegmentStyle(ColorValue.fromColor(Color.BLACK, true), 0, lineType = lineStyle)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> =
            segments.onEach { segment ->
                val color = (segment as? RouteSegment)?.color ?: Color.BLACK
                map[segment.id] = listOf(
                    SegmentStyle(
                        ColorValue.fromColor(color, true),
                        0,
                        lineType = lineStyle
                    )
                )
            }.let { map }
    }

    class TestStyling(val lineStyle: LineType = LineType.NORMAL) : RouterStylist() {

        override val defaultStyle: SegmentStyle =
            SegmentStyle(ColorValue.fromColor(Color.BLACK, true), 0, lineType = lineStyle)

        // Gives every segment two randomly coloured styles
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> =
            segments.onEach { segment ->
                val red = Math.random()
                // Math.random() is below 1, so times 256 truncates to 0..255, a valid channel. The
                // second style reuses `green` as its red channel.
                val green = Math.random().times(256).toInt()
                val blue = Math.random().times(256).toInt()
                map[segment.id] = listOf(
                    SegmentStyle(
                        ColorValue.fromColor(
                            Color.rgb(
                                red.times(256).toInt(),
                                green,
                                blue,
                            ), false
                        ),
                        0,
                        lineType = lineStyle
                    ), SegmentStyle(
                        ColorValue.fromColor(
                            Color.rgb(
                                green,
                                green,
                                blue,
                            ), false
                        ),
                        0,
                        lineType = lineStyle
                    )
                )
            }.let { map }
    }
}
