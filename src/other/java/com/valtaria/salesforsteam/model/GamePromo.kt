/*
 * Holds one store listing's code, name, images, prices, platform flags and discount state, and
 * builds its Steam store URL from the type and code.
 */
package com.valtaria.salesforsteam.model

import com.valtaria.salesforsteam.helper.InfoHelper

data class GamePromo(
    var code: String? = null,
    var image: String? = null,
    var name: String? = null,
    var discount_block: String? = null,
    var prices: ArrayList<String>? = null,
    var isOs_windows: Boolean = false,
    var isOs_macos: Boolean = false,
    var isOs_linux: Boolean = false,
    var isVr_htcvive: Boolean = false,
    var isVirtual_reality: Boolean = false,
    var status_string: String? = null,
    var isDiscount: Boolean = false,
    var priceCompare: Double = 0.0,
    var type: InfoHelper.TypeGame? = null,
    var mainImage: String? = null
) {
    @Suppress("FunctionName")
    fun Link(): String {
        return when (type) {
            InfoHelper.TypeGame.SUBS -> String.format("%s/%s/", "https://store.steampowered.com/sub", code)
            InfoHelper.TypeGame.BUNDLE -> String.format("%s/%s/", "https://store.steampowered.com/bundle", code)
            else -> String.format("%s/%s/", "https://store.steampowered.com/app", code)
        }
    }
}
