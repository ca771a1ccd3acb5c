/*
 * Checks both ListDialog subclasses inside a Robolectric activity: rows show the given strings as
 * buttons, and a click reports the index and text and closes the dialog. It also checks that the
 * action variant sits at the bottom.
 */
package com.zaltelio.dafen

import android.app.Activity
import android.content.Context
import android.os.Looper.getMainLooper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import com.zaltelio.dafen.ui.view.ActionBottomDialog
import com.zaltelio.dafen.ui.view.ListDialog
import com.zaltelio.dafen.ui.view.NoticeDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /** Clicks the second of three buttons; returns the dialog's gravity. */
    private fun pickSecond(make: (Context, List<String>) -> ListDialog): Int {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picked = mutableListOf<Pair<Int, String>>()
        val dialog = make(activity, listOf("A", "B", "C")).show { position, text -> picked += position to text }
        // Runs pending main-looper work so the RecyclerView lays out its rows before they are
        // read.
        shadowOf(getMainLooper()).idle()
        // The content frame's only child is the RecyclerView that ListDialog.show set.
        val list = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val buttons = (0 until list.childCount).map { list.getChildAt(it).findViewById<Button>(R.id.btDialog) }
        assertEquals(listOf("A", "B", "C"), buttons.map { it.text.toString() })
        buttons[1].performClick()
        // Exactly one report, index 1 with text B, so a repeated call or an off-by-one index
        // fails.
        assertEquals(listOf(1 to "B"), picked)
        assertFalse(dialog.isShowing)
        // Read after the dialog has closed; the window attributes still hold the gravity set at
        // show.
        return dialog.window!!.attributes.gravity
    }

    @Test
    fun actionListReportsThePickedItemFromTheBottom() {
        assertEquals(Gravity.BOTTOM, pickSecond(::ActionBottomDialog))
    }

    @Test
    fun noticeListReportsThePickedItem() {
        // Only the shared checks run here; the gravity is not asserted.
        pickSecond(::NoticeDialog)
    }
}
