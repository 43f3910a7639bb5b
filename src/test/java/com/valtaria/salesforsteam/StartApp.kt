package com.valtaria.salesforsteam

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valtaria.salesforsteam.activity.MainActivity
import com.valtaria.salesforsteam.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start in its host (README): the store stand-in is started, Robolectric launches
 * SplashActivity, follows its intent to MainActivity, prints what each page shows and writes
 * target/screenshots/main.png. Left out of the plain test run; start it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun start() {
        if (System.getProperty("store.url") == null) println("store stand-in at " + TestStore.start())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val pager = main.findViewById<ViewPager>(R.id.container)
        val pages = main.supportFragmentManager.fragments.filter { it.view != null }
        try {
            TestStore.waitUntil(20000) {
                pages.all { page -> page is app.promo.PromoFragment || hasList(page.view!!) }
                    && main.findViewById<View>(R.id.textViewPromo) != null
            }
        } catch (e: AssertionError) {
            println("(some pages did not fill: " + e.message + ")")
        }
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        for (i in 0 until tabs.tabCount) {
            val out = mutableListOf<String>()
            pages.getOrNull(i)?.view?.let { texts(it, out) }
            println("[" + tabs.getTabAt(i)!!.text + "] " + out.take(12).joinToString(" | "))
        }
        pager.currentItem = 0
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        val root = main.window.decorView.rootView
        // A hand-drawn frame never moves a fade-in past alpha 0: end the running animations first.
        endAnimations(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/main.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }

    private fun endAnimations(view: View) {
        view.clearAnimation()
        if (view is ViewGroup) for (i in 0 until view.childCount) endAnimations(view.getChildAt(i))
    }

    private fun hasList(view: View): Boolean =
        view is RecyclerView || (view is ViewGroup && (0 until view.childCount).any { hasList(view.getChildAt(it)) })
}
