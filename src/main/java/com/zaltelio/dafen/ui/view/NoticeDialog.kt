/*
 * A ListDialog whose rows come from NoticeDialogListAdapter, keeping the default Dialog placement.
 */
package com.zaltelio.dafen.ui.view

import android.app.Dialog
import android.content.Context
import com.zaltelio.dafen.ui.adapter.NoticeDialogListAdapter

class NoticeDialog(context: Context, list: List<String>) : ListDialog(context, list) {
    override fun adapter(dialog: Dialog) = NoticeDialogListAdapter(context, list, this, dialog)
}
