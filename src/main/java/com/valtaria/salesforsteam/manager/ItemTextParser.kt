package com.valtaria.salesforsteam.manager

import G4.c_2
import model.StoreItem
import android.util.Log

object ItemTextParser {

    fun buildJsonOptions(json: c_2) {
        configureJsonOptions(json)
    }

    fun buildJsonDefaults(json: c_2) {
        configureJsonWithDefaults(json)
    }

    private fun comparePrices(a: StoreItem, b: StoreItem): Int {
        // Ascending by priceCompare; equal values give 0.
        return if (a.priceCompare < b.priceCompare) -1 else if (a.priceCompare > b.priceCompare) 1 else 0
    }

    // Descending by the first entry of the price list
    private fun compareByFirstTag(a: StoreItem, b: StoreItem): Int {
        // Both items need a non-null, non-empty price list, or this throws instead of ordering.
        return b.prices!![0].compareTo(a.prices!![0])
    }

    private fun compareByName(a: StoreItem, b: StoreItem): Int {
        // Both names must be non-null; ordering is by character code, so uppercase letters sort
        // before lowercase.
        return a.name!!.compareTo(b.name!!)
    }

    private fun configureJsonOptions(json: c_2) {
        json.c(true)
        json.d(true)
    }

    private fun configureJsonWithDefaults(json: c_2) {
        json.c(true)
        json.d(true)
    }

    private fun comparePriceValues(a: StoreItem, b: StoreItem): Int {
        return if (a.priceCompare < b.priceCompare) -1 else if (a.priceCompare > b.priceCompare) 1 else 0
    }

    // Descending by the first entry of the price list
    private fun compareByFirstTagValue(a: StoreItem, b: StoreItem): Int {
        return b.prices!![0].compareTo(a.prices!![0])
    }

    private fun compareByNameValue(a: StoreItem, b: StoreItem): Int {
        return a.name!!.compareTo(b.name!!)
    }

    // Removes the first matching currency code; the Turkish lira code becomes its sign
    private fun stripCurrencyCode(price: String): String {
        var result = price
        try {
            // Only the first matching branch runs, so when a string holds two codes the later one
            // stays; the matched code is replaced everywhere it appears.
            when {
                result.contains("USD") -> result = result.replace("USD", "")
                result.contains("CDN") -> result = result.replace("CDN", "")
                result.contains("CL") -> result = result.replace("CL", "")
                result.contains("COL") -> result = result.replace("COL", "")
                result.contains("HK") -> result = result.replace("HK", "")
                result.contains("Mex") -> result = result.replace("Mex", "")
                result.contains("ARS") -> result = result.replace("ARS", "")
                result.contains("NZ") -> result = result.replace("NZ", "")
                result.contains("TL") -> result = result.replace("TL", "₺")
            }
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
        }
        return result
    }
}
