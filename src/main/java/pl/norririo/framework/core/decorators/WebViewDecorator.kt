/*
 * Builds a full HTML page string with an inline style block from settings gathered through chained
 * setters, each of which stores a ready-made CSS fragment and returns the same instance. build()
 * first runs the body text through the overridable prepareDescription hook. It then places the
 * @font-face rule, a body rule joining the stored fragments, the image rule and every injected
 * style into the head. Setters may be called in any order; a repeated call overwrites the earlier
 * value, except injectCSSStyle, which appends. Any fragment never set stays an empty string in the
 * output.
 */
package pl.norririo.framework.core.decorators

open class WebViewDecorator {

    companion object {

        const val ALIGMENT_CENTER = "center"

        const val ALIGMENT_RIGHT = "right"

        const val ALIGMENT_LEFT = "left"

        const val ALIGMENT_JUSTIFY = "justify"

    }

    private var fontSizeAsInt = 0

    private var lineSpace = 0

    private var fontColor = ""

    private var fontSize = ""

    private var font = ""

    private var fontFamily = ""

    private var oneColumnStyle = ""

    private var textAligment = ""

    private val styles = mutableListOf<String>()

    fun setFontColor(fontColor: String): WebViewDecorator {
        this.fontColor = "color: $fontColor ;"
        return this
    }

    fun setFontSize(fontSize: String): WebViewDecorator {
        this.fontSize = "font-size: $fontSize ;"
        // Only a whole number with an optional "px" suffix parses, so "16px" gives 16; a decimal
        // or another unit makes toInt throw NumberFormatException, after the CSS fragment above
        // has already been stored.
        fontSizeAsInt = fontSize.removeSuffix("px").toInt()
        return this
    }

    fun setLineSpace(spacePx: Int): WebViewDecorator {
        this.lineSpace = spacePx
        return this
    }

    fun setFont(
        fontPath: String,
        fontName: String
    ): WebViewDecorator {
        this.font = "@font-face {font-family:  $fontName ; src: url( $fontPath )}"
        this.fontFamily = "font-family:  $fontName ;"
        return this
    }

    fun removeHorizontalScroll(): WebViewDecorator {
        this.oneColumnStyle = "img{display: inline;height: auto;max-width: 100%;}"
        return this
    }

    fun setTextAligment(textAligment: String): WebViewDecorator {
        this.textAligment = "text-align:$textAligment;"
        return this
    }

    fun injectCSSStyle(cssStyle: String): WebViewDecorator {
        this.styles.add(cssStyle)
        return this
    }

    fun build(description: String): String {

        val documentationWithRemovedElements = prepareDescription(description)
        // Half the extra spacing, rounded down by integer division, is added to the font size:
        // lineSpace 10 with "16px" gives 5 + 16 = 21px, and with no font size set it is just
        // lineSpace / 2.
        val lineSpacePx =
            lineSpace / 2 + fontSizeAsInt
        return "<html><head> <style type=\"text/css\">" +
                "$font" +
                "body{$fontFamily $fontColor $fontSize $textAligment ; line-height:${lineSpacePx}px } $oneColumnStyle ${prepareCSSStyle()}" +
                " </style>" +
                "</head>" +
                "<body>" +
                "$documentationWithRemovedElements" +
                "</body>" +
                "</html>"
    }

    private fun prepareCSSStyle(): String {
        val style = StringBuilder()
        // Injected styles keep their insertion order, each padded with spaces so adjacent rules do
        // not run together.
        styles.forEach { style.append(" $it ") }
        return style.toString()
    }

    /**
     * Subclasses override this to rewrite the body before it is wrapped; the default returns it
     * unchanged.
     */
    open fun prepareDescription(_description: String): String {
        // NO-OP
        return _description
    }
}
