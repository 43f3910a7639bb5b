package app.common

import app.model.DailyPromo
import app.model.GamePromo

/**
 * Row taps of the promo lists, handled by the host activity.
 */
interface ItemClickListener {
    fun onDailyPromoClick(dailyPromo: DailyPromo)

    fun onGamePromoClick(gamePromo: GamePromo)
}
