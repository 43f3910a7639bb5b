package app.common

import app.model.GamePromo

/**
 * Tap on a row's image, handled by the page that shows the list.
 */
interface ItemActionListener {
    fun onPromoClick(item: GamePromo)
}
