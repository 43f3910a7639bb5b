/*
 * Shows a web page in a JavaScript-enabled WebView, building its URL from a link in the launching
 * intent plus the saved exchange and language codes.
 */
package com.valtaria.salesforsteam.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.databinding.FullpagelayoutBinding
import com.valtaria.salesforsteam.manager.SettingsManager
import kotlinx.coroutines.runBlocking

class FullPageActivity : AppCompatActivity() {

    private lateinit var binding: FullpagelayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullpagelayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // runBlocking holds the main thread until each settings load finishes, so both codes exist
        // before the URL is built.
        val cc = runBlocking { SettingsManager.getManager(applicationContext).loadExchange().code }
        val language = runBlocking { SettingsManager.getManager(applicationContext).loadLanguage().code }

        val fixedParams = String.format(
            "cc=%s&l=%s", cc, language
        )
        val base = intent.getStringExtra(getString(R.string.link))
        // The base is joined with & so it should already carry a query: page?id=1 with cc us and l
        // en becomes page?id=1&cc=us&l=en.
        val url = String.format("%s&%s", base, fixedParams)

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.loadUrl(url)
    }
}
