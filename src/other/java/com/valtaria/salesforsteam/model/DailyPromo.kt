/*
 * Holds a daily deal's fields as nullable strings and derives its game type from the link.
 */
package com.valtaria.salesforsteam.model

import com.valtaria.salesforsteam.helper.InfoHelper

data class DailyPromo(
    var link: String? = null,
    var imagem: String? = null,
    var discount: String? = null,
    var original: String? = null,
    var promo: String? = null,
    var title: String? = null,
    var gameCode: String? = null
) {
    fun getType(): InfoHelper.TypeGame {
        var type = InfoHelper.TypeGame.APPS
        if (link == null) return type
        // Checks "/sub/" before "/bundle/", so a link containing both is SUBS; a null link or one
        // with neither stays APPS.
        if (link!!.contains("/sub/")) type =
            InfoHelper.TypeGame.SUBS else if (link!!.contains("/bundle/")) type = InfoHelper.TypeGame.BUNDLE
        return type
    }
}
