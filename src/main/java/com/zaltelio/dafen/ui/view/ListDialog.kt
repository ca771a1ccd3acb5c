/*
 * show stores the listener, builds a Dialog holding a vertical RecyclerView, asks the subclass for
 * a row adapter bound to that dialog, then displays and returns it. Subclasses choose the adapter
 * and may adjust the returned dialog.
 */
package com.zaltelio.dafen.ui.view

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows [list] as buttons in a Dialog; the one picked goes to [mOnClickItemListener]. */
abstract class ListDialog(protected val context: Context, protected val list: List<String>) {
    /**
     * Null until the first show, and replaced by each later show; it is set before the adapter is
     * built, so the adapter can find it.
     */
    var mOnClickItemListener: OnClickItemListener? = null

    fun interface OnClickItemListener {
        fun onItemClick(position: Int, text: String)
    }

    /**
     * Called once per show, with the dialog that is about to hold the list.
     */
    protected abstract fun adapter(dialog: Dialog): RecyclerView.Adapter<*>

    open fun show(listener: OnClickItemListener): Dialog {
        mOnClickItemListener = listener
        val dialog = Dialog(context)
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter(dialog)
        dialog.setContentView(recyclerView)
        dialog.show()
        return dialog
    }
}
