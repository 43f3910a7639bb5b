/*
 * Keeps the app's user settings in the default SharedPreferences behind one shared instance, which
 * getManager creates on the first call. It also builds fixed in-memory lists of currency exchanges
 * and languages. Construction fills those lists first and then looks up the preferences store; all
 * of them live in the companion object. Exchange and language choices are stored as small
 * Gson-encoded JSON maps and read back on the IO dispatcher. The flags and the sort order are
 * plain preference entries. If the store could not be obtained, preferences stays null: reads
 * return their defaults and writes do nothing.
 */
package com.valtaria.salesforsteam.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Exchange
import app.model.TokenResponse
import java.io.File

/**
 * The constructor is private, so the only way to get an instance is getManager, which builds it
 * once and hands back that same object afterwards.
 */
class SettingsManager private constructor(context: Context) {

    /**
     * Each loader checks its companion field first, so running this block again leaves lists and
     * preferences already set in place.
     */
    init {
        loadExchanges()
        loadLanguages()
        initPreferences(context)
    }

    private fun loadExchanges() {
        // A list is built only when the field is null or empty; it then holds 36 entries in a
        // fixed order.
        if (exchanges == null || exchanges!!.size == 0) {
            exchanges = ArrayList()
            exchanges!!.add(Exchange("US Dollar", "en"))
            exchanges!!.add(Exchange("Euro", "de_eu"))
            exchanges!!.add(Exchange("GB Pounds", "uk_uk"))
            exchanges!!.add(Exchange("BRL Real", "br"))
            exchanges!!.add(Exchange("CA Dollar", "ca"))
            exchanges!!.add(Exchange("CL Peso", "cl"))
            exchanges!!.add(Exchange("Renminbi", "cn"))
            exchanges!!.add(Exchange("CO Peso", "co"))
            exchanges!!.add(Exchange("HK Dollar", "hk"))
            exchanges!!.add(Exchange("Rupiah", "id"))
            exchanges!!.add(Exchange("Rupee", "in"))
            exchanges!!.add(Exchange("Yen", "jp"))
            exchanges!!.add(Exchange("MX Peso", "mx"))
            exchanges!!.add(Exchange("RUB Ruble", "ru"))
            exchanges!!.add(Exchange("Swiss Franc", "ch"))
            exchanges!!.add(Exchange("UA Hryvnya ", "ua"))
            exchanges!!.add(Exchange("AED Dirham", "ae"))
            exchanges!!.add(Exchange("AU Dollar", "au"))
            exchanges!!.add(Exchange("UY Peso", "uy"))
            exchanges!!.add(Exchange("AR Peso", "ar"))
            exchanges!!.add(Exchange("TR Lira", "tr"))
            exchanges!!.add(Exchange("KR Won", "kr"))
            exchanges!!.add(Exchange("MYR Ringgit", "my"))
            exchanges!!.add(Exchange("NO Krone", "no"))
            exchanges!!.add(Exchange("SG Dollar", "sg"))
            exchanges!!.add(Exchange("TW Dollar", "tw"))
            exchanges!!.add(Exchange("VN Đồng", "vn"))
            exchanges!!.add(Exchange("PH Peso", "ph"))
            exchanges!!.add(Exchange("CR Colón", "cr"))
            exchanges!!.add(Exchange("New Shekel", "il"))
            exchanges!!.add(Exchange("NZ Dollar", "nz"))
            exchanges!!.add(Exchange("Qatari Riyal", "qa"))
            exchanges!!.add(Exchange("PE Sol", "pe"))
            exchanges!!.add(Exchange("KW Dinar", "kw"))
            exchanges!!.add(Exchange("TH Baht", "th"))
            exchanges!!.add(Exchange("SA Riyal", "sa"))
        }
    }

    private fun loadLanguages() {
        // When built, the list holds 27 entries, and their codes do not line up with the exchange
        // codes (for example "uk" here against "uk_uk" there).
        if (languages == null || languages!!.size == 0) {
            languages = ArrayList()
            languages!!.add(TokenResponse("english", "en"))
            languages!!.add(TokenResponse("bulgarian", "bg"))
            languages!!.add(TokenResponse("czech", "cs"))
            languages!!.add(TokenResponse("danish", "da"))
            languages!!.add(TokenResponse("dutch", "nl"))
            languages!!.add(TokenResponse("french", "fr"))
            languages!!.add(TokenResponse("german", "de"))
            languages!!.add(TokenResponse("italian", "it"))
            languages!!.add(TokenResponse("norwegian", "no"))
            languages!!.add(TokenResponse("polish", "pl"))
            languages!!.add(TokenResponse("portuguese", "pt"))
            languages!!.add(TokenResponse("brazilian", "br"))
            languages!!.add(TokenResponse("russian", "ru"))
            languages!!.add(TokenResponse("romanian", "ro"))
            languages!!.add(TokenResponse("spanish", "es"))
            languages!!.add(TokenResponse("swedish", "sv"))
            languages!!.add(TokenResponse("ukrainian", "uk"))
            languages!!.add(TokenResponse("turkish", "tr"))
            languages!!.add(TokenResponse("schinese", "cn"))
            languages!!.add(TokenResponse("tchinese", "cn2"))
            languages!!.add(TokenResponse("finnish", "fi"))
            languages!!.add(TokenResponse("koreana", "kr"))
            languages!!.add(TokenResponse("greek", "el"))
            languages!!.add(TokenResponse("hungarian", "hu"))
            languages!!.add(TokenResponse("thai", "th"))
            languages!!.add(TokenResponse("japanese", "jp"))
            languages!!.add(TokenResponse("vietnamese", "vn"))
        }
    }

    private fun initPreferences(context: Context) {
        try {
            // The store comes from the first context seen, and later contexts are ignored; an
            // exception leaves preferences null for the rest of the process.
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context)
            }
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
    }

    val isDlcEnabled: Boolean
        get() {
            var result = false
            try {
                // With no store or no "dlc" entry this gives false; getBoolean throws
                // ClassCastException when the entry is not a boolean, and the catch below then
                // gives true.
                result = preferences != null && preferences!!.getBoolean("dlc", false)
            } catch (e: Exception) {
                val TAG = "SalesforSteam"
                Log.e(TAG, e.toString())
                result = true
            }
            return result
        }
    val isEarlyEnabled: Boolean
        get() {
            var result = false
            try {
                result = preferences != null && preferences!!.getBoolean("early", false)
            } catch (e: Exception) {
                val TAG = "SalesforSteam"
                Log.e(TAG, e.toString())
                result = true
            }
            return result
        }

    /**
     * Returns the default exchange when nothing is stored, the text is empty, the JSON fails to
     * parse, or a key is missing.
     */
    suspend fun loadExchange(): Exchange = withContext(Dispatchers.IO) {
        var exchange = Exchange("U.S. Dollar", "en")
        try {
            val serialized = if (preferences != null) preferences!!.getString("Exchange", "") else null
            if (serialized != null && serialized.isNotEmpty()) {
                val gson = Gson()
                val data = gson.fromJson<HashMap<String, String>>(
                    serialized,
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
                // Both "!!" lookups run before the assignment, so a missing "name" or "code"
                // throws into the catch and exchange keeps its default. For example,
                // {"name":"Euro","code":"de_eu"} yields Exchange("Euro", "de_eu").
                exchange = Exchange(data["name"]!!, data["code"]!!)
                // A stored "pl" code falls back to the default currency
                if (exchange.getCode() == "pl") {
                    exchange = Exchange("U.S. Dollar", "en")
                }
            }
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
        return@withContext exchange
    }

    /**
     * Reads the JSON written by saveLanguage under the same "language" and "code" keys; any parse
     * error or missing key keeps English.
     */
    suspend fun loadLanguage(): TokenResponse =
        withContext(Dispatchers.IO) {
            var language = TokenResponse("english", "en")
            try {
                val serialized = if (preferences != null) preferences!!.getString("Language", "") else null
                if (serialized != null && serialized.isNotEmpty()) {
                    val gson = Gson()
                    val data = gson.fromJson<HashMap<String, String>>(
                        serialized,
                        object : TypeToken<HashMap<String, String>>() {}.type
                    )
                    language = TokenResponse(data["language"]!!, data["code"]!!)
                }
            } catch (e: Exception) {
                val TAG = "SalesforSteam"
                Log.e(TAG, e.toString())
            }
            return@withContext language
        }

    /**
     * The result is true even for a null argument, a missing store or a caught exception, so
     * callers cannot use it to tell whether anything was written.
     */
    suspend fun saveExchange(exchange: Exchange?): Boolean = withContext(Dispatchers.IO) {
        try {
            if (exchange != null) {
                val gson = Gson()
                val data = HashMap<String, String>()
                data["name"] = exchange.getName()
                data["code"] = exchange.getCode()
                // apply updates the in-memory store at once and writes to disk in the background,
                // so a later loadExchange already sees the new value.
                preferences?.edit()
                    ?.putString(
                        "Exchange",
                        gson.toJson(data)
                    )?.apply()
            }
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
        return@withContext true
    }

    /**
     * Mirrors saveExchange. It writes {"language":...,"code":...} under "Language" and returns
     * true on every path.
     */
    suspend fun saveLanguage(language: TokenResponse?): Boolean = withContext(Dispatchers.IO) {
        try {
            if (language != null) {
                val gson = Gson()
                val data = HashMap<String, String>()
                data["language"] = language.language
                data["code"] = language.code
                preferences?.edit()
                    ?.putString(
                        "Language",
                        gson.toJson(data)
                    )?.apply()
            }
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
        return@withContext true
    }

    /**
     * The getter falls back to "tt" when the entry is missing, empty or unreadable.
     */
    var order: String
        get() {
            var order = "tt"
            try {
                val savedOrder = if (preferences != null) preferences!!.getString(
                    "order",
                    ""
                ) else null
                if (savedOrder != null && savedOrder.isNotEmpty()) order = savedOrder
            } catch (e: Exception) {
                val TAG = "SalesforSteam"
                Log.e(TAG, e.toString())
            }
            return order
        }
        set(code) {
            try {
                // An empty code is never stored, so the setter cannot clear a saved order; the
                // getter would turn an empty value into "tt" anyway.
                if (code.length > 0) {
                    preferences?.edit()
                        ?.putString("order", code)
                        ?.apply()
                }
            } catch (e: Exception) {
                val TAG = "SalesforSteam"
                Log.e(TAG, e.toString())
            }
        }
    /**
     * Unlike the other two flags, this one defaults to true: a missing store, a missing entry and
     * a thrown exception all yield true.
     */
    val isPlayerEnabled: Boolean
        get() {
            var result = true
            try {
                result = (preferences == null
                        || preferences!!.getBoolean("player", true))
            } catch (e: Exception) {
                val TAG = "SalesforSteam"
                Log.e(TAG, e.toString())
            }
            return result
        }

    /**
     * The three setters write one boolean each and do nothing when the store is null; failures are
     * only logged.
     */
    fun setDlcEnabled(enabled: Boolean) {
        try {
            preferences?.edit()?.putBoolean("dlc", enabled)?.apply()
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
    }

    fun setEarlyEnabled(enabled: Boolean) {
        try {
            preferences?.edit()?.putBoolean("early", enabled)?.apply()
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
    }

    fun setPlayerEnabled(enabled: Boolean) {
        try {
            preferences?.edit()?.putBoolean("player", enabled)?.apply()
        } catch (e: Exception) {
            val TAG = "SalesforSteam"
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Returns false on any exception or failed deletion. On success the cache directory itself is
     * deleted too, not only its contents.
     */
    suspend fun clearCache(context: Context): Boolean = withContext(Dispatchers.IO) {
        var result = false
        try {
            result = deleteRecursively(context.cacheDir)
        } catch (ignored: Exception) {
        }
        return@withContext result
    }

    // Deletes a file, or a directory with all its contents; stops at the first failure
    private fun deleteRecursively(dir: File?): Boolean {
        var result = false
        if (dir != null && dir.isDirectory) {
            // list() returns null when the directory cannot be read; the children are then
            // skipped, and the delete below fails for a non-empty directory.
            val children = dir.list()
            if (children != null) {
                for (child in children) {
                    // Children are removed depth-first, so a directory is empty by the time its
                    // own delete runs.
                    val success = deleteRecursively(File(dir, child))
                    if (!success) return false
                }
            }
            result = dir.delete()
        } else if (dir != null && dir.isFile) {
            result = dir.delete()
        }
        return result
    }

    companion object {
        private var instance: SettingsManager? = null

        /**
         * The lock is the companion object, so two threads calling at once still get one instance;
         * the other companion fields are not guarded by it.
         */
        @Synchronized
        fun getManager(context: Context): SettingsManager {
            if (instance == null) {
                instance = SettingsManager(context)
            }
            return instance!!
        }

        /**
         * Held at companion level, so all instances see the same store and lists.
         */
        private var preferences: SharedPreferences? = null
        private var languages: ArrayList<TokenResponse>? = null
        private var exchanges: ArrayList<Exchange>? = null
    }
}
