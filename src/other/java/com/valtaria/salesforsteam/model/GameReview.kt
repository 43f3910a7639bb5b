/*
 * Mutable review record whose text fields are all optional and whose status defaults to Positive.
 */
package com.valtaria.salesforsteam.model

data class GameReview(
    var title: String? = null,
    var percentage: String? = null,
    var subtitle: String? = null,
    var message: String? = null,
    var status: StatusType = StatusType.Positive
) {
    /**
     * Declared order fixes ordinals: Positive 0, Mixed 1, Negative 2.
     */
    enum class StatusType {
        Positive,
        Mixed,
        Negative
    }
}
