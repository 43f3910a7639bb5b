package com.valtaria.salesforsteam.model

data class Exchange(val name: String, val code: String) {
    // Maps a few store codes to their short symbol; other codes are returned unchanged
    @Suppress("FunctionName")
    fun Symbol(): String {
        // Matching is exact and case-sensitive, so "EN" is returned as is.
        when (code) {
            "en" -> return "us"
            "uk_uk" -> return "uk"
            "de_eu" -> return "eur"
        }
        return code
    }

}
