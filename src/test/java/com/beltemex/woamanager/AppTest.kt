package com.beltemex.woamanager

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.beltemex.woamanager.composable.dialog.customDialogs
import com.beltemex.woamanager.composable.dialog.hints
import com.beltemex.woamanager.composable.dialog.loadingDialogState
import com.beltemex.woamanager.composable.dialog.loadingTasks
import com.beltemex.woamanager.dataStore.DataStoreItem
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Runs the real MainActivity against a fresh stand-in phone (stubs/device-init) in $WOA_DEVICE.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * WOA_DEVICE must be set, because getenv gives null when it is missing and the File
     * constructor throws on null.
     */
    val device = File(System.getenv("WOA_DEVICE"))

    /** The build variant the test runs; null keeps the one that the build chose. */
    open val variant: AppType? = AppType.HARDWARE

    @Before
    fun freshPhone() {
        // The init script, resolved against the working directory, must exit 0; otherwise every
        // test fails here before launch.
        check(ProcessBuilder("stubs/device-init").inheritIO().start().waitFor() == 0)
        // appInitialized outlives a single activity, so it is reset before each launch.
        MainActivity.appInitialized.value = false
        // cardList reads appType on every access, so the variant set here decides the grid of the
        // next launch.
        variant?.let { AppConfig.appType = it }
        // dialogs and hints are app-wide, so none may stay from an earlier test
        customDialogs.clear()
        hints.clear()
        loadingTasks.clear()
        loadingDialogState.show.value = false
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /**
     * This matches substrings and returns once any node contains the text; it fails after timeout
     * ms.
     */
    fun waitFor(text: String, timeout: Long = 20_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Starts the app, waits for the grid and unfolds the card with this title. */
    fun open(title: String): ActivityScenario<MainActivity> {
        // Stored before launch so the app reads this hint as already shown.
        runBlocking { DataStoreItem("hint_新ui须知_shown", false).setValue(context, true) }
        val scenario = launch()
        waitFor("分区管理")
        card(title).performClick()
        compose.waitForIdle()
        return scenario
    }

    /** Opens the popup menu shown with this text and picks an entry. */
    fun pick(menu: String, entry: String) = choose(compose.onNodeWithText(menu, substring = true), entry)

    /** Opens a popup menu by a touch on its opener, again if the touch missed, and picks an entry. */
    fun choose(opener: SemanticsNodeInteraction, entry: String) {
        val entries = compose.onAllNodesWithText(entry, substring = true)
        // Matches are counted first, because the same text may already be on screen, for example
        // on the menu's own opener.
        val before = entries.fetchSemanticsNodes().size
        repeat(3) {
            // It taps only while no new match has appeared, so an open menu is not closed again; a
            // timed-out wait is swallowed so the loop can retry.
            if (entries.fetchSemanticsNodes().size == before) tap(opener)
            runCatching { compose.waitUntil(3_000) { entries.fetchSemanticsNodes().size > before } }
        }
        tap(entries.onLast())
        compose.waitForIdle()
    }

    /** Scrolls to the node with exactly this text and clicks it. */
    fun click(text: String) = tap(compose.onNodeWithText(text))

    /** Clicks a node, scrolled into view first where it sits in a scrolling list. */
    fun tap(node: SemanticsNodeInteraction) {
        // performScrollTo fails for nodes outside a scrolling container, and that failure is
        // ignored.
        runCatching { node.performScrollTo() }
        // buttons and menu entries are pressed through their click action, which needs no touch
        // inside the screen; a popup menu's opener only answers a touch
        if (SemanticsActions.OnClick in node.fetchSemanticsNode().config) node.performSemanticsAction(SemanticsActions.OnClick)
        else node.performClick()
    }

    /** Replaces the text of the field with this label. */
    fun type(label: String, text: String) {
        // a field that a setting brings in shows once the setting's flow has passed it on
        waitFor(label)
        runCatching { field(label).performScrollTo() }
        field(label).performTextReplacement(text)
    }

    /**
     * Matches an editable field whose label or text contains this label.
     */
    fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    /** Presses the 保存 button of the text field with this label. */
    fun save(label: String) =
        tap(compose.onNode(hasText("保存") and hasAnyAncestor(hasSetTextAction() and hasText(label, substring = true))))

    fun gone(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()
    }

    /** Waits for work the app does off its screen, without waiting for the screen to settle. */
    fun poll(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // It polls every 100 ms for up to 20 s and fails with "timed out" after that.
            Thread.sleep(100)
        }
    }

    /** A stored value, once the main thread has run what waits for it (a write's transform runs there). */
    fun <T> stored(item: DataStoreItem<T>): T {
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { item.getValue(context) }
    }

    /** Scrolls the card grid to the node with this text and returns it. */
    fun card(text: String): SemanticsNodeInteraction {
        // onNode needs exactly one node with a scroll-to-index action, so the screen must hold a
        // single such list.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))
        return compose.onNodeWithText(text, substring = true)
    }
}
