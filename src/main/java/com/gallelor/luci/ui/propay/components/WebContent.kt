package com.gallelor.luci.ui.propay.components

/**
 * A definition for types of content that can be displayed in the web
 * component.
 */
sealed class WebContent {
    /**
     * A URL to load in the web component
     */
    data class Url(val url: String) : WebContent()

    /**
     * Data to load in the web component
     *
     * @param data HTML string to display
     * @param baseUrl Base URL used to resolve relative URLs in the HTML
     */
    data class Data(
        val data: String,
        val baseUrl: String? = null,
    ) : WebContent()
}
