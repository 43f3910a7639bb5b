/*
 * Serializable root with three optional string-keyed maps; fields absent from input decode as
 * null.
 */
package com.valtaria.salesforsteam.model

import kotlinx.serialization.Serializable

@Serializable
data class Welcome(
    val rgApps: Map<String, RgApp>? = null,
    val rgPackages: Map<String, Rg>? = null,
    val rgBundles: Map<String, Rg>? = null

)
