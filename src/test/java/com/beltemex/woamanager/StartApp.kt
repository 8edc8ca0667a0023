package com.beltemex.woamanager

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app on the stand-in phone, prints the cards' titles and
 * writes a picture of the screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    // the start runs the variant that the build chose (-Dapp.type), not the tests' HARDWARE
    override val variant: AppType? = null

    @Test
    fun start() {
        lateinit var activity: MainActivity
        launch().onActivity { activity = it }
        waitFor("分区管理")
        val seen = linkedSetOf<String>()
        for (index in 1..cardList.size) {
            compose.onNode(hasScrollAction()).performScrollToIndex(index)
            compose.waitForIdle()
            // a folded card shows its title alone, the one clickable thing in it
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())).fetchSemanticsNodes().forEach { node ->
                node.config.getOrElseNullable(SemanticsProperties.Text) { null }?.forEach { seen += it.text }
            }
        }
        println("Cards:\n" + seen.joinToString("\n"))
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        compose.waitForIdle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: target/screen.png")
    }
}
