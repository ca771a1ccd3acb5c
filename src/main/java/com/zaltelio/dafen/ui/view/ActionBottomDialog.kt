/*
 * A ListDialog whose rows come from ActionBottomDialogListAdapter and whose window is moved to the
 * bottom of the screen.
 */
package com.zaltelio.dafen.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.zaltelio.dafen.ui.adapter.ActionBottomDialogListAdapter

class ActionBottomDialog(context: Context, list: List<String>) : ListDialog(context, list) {
    override fun adapter(dialog: Dialog) = ActionBottomDialogListAdapter(context, list, this, dialog)

    /**
     * The gravity is set after super.show has already displayed the dialog, and the same dialog is
     * returned.
     */
    override fun show(listener: OnClickItemListener): Dialog =
        super.show(listener).apply { window!!.setGravity(Gravity.BOTTOM) }
}
