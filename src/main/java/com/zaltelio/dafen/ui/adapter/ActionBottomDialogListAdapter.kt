/*
 * Shows each string in mList as a button in the ActionBottomDialog list. When the dialog's
 * mOnClickItemListener is set, a click reports the row's position and text to it and then
 * dismisses the wrapped Dialog. A null list gives zero items, so no row is bound.
 */
package com.zaltelio.dafen.ui.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zaltelio.dafen.R
import com.zaltelio.dafen.ui.view.ActionBottomDialog

class ActionBottomDialogListAdapter(
    private val context: Context,
    private val mList: List<String>?,
    private val actionBottomDialog: ActionBottomDialog,
    private val dialog:Dialog
) :
        RecyclerView.Adapter<ActionBottomDialogListAdapter.MyViewHolder>() {

    /**
     * Both views are looked up once for each inflated row and reused whenever RecyclerView rebinds
     * the holder.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var clickLayout: LinearLayout
        var btDialog = view.findViewById<Button>(R.id.btDialog)

        init {
            clickLayout = view.findViewById(R.id.item_click_layout)
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (mList == null) {
            return
        }
        holder.btDialog.text =  mList[position]




        // The listener is checked at bind time, so one assigned after rows are bound takes effect
        // only once those rows are bound again.
        if (actionBottomDialog.mOnClickItemListener != null) {
            holder.btDialog.setOnClickListener {
                // Reads the holder's layout position when the click happens rather than the
                // bind-time position, so the index and text reported match the row's current
                // place.
                val position = holder.layoutPosition
                actionBottomDialog.mOnClickItemListener!!.onItemClick(position, mList[position])
                dialog.dismiss()

            }
        }
    }



    override fun getItemCount(): Int {
        // A null list counts as empty, which keeps onBindViewHolder from being called for it.
        return mList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
                LayoutInflater.from(context).inflate(R.layout.item_rv_action_bottom_dialog, parent, false)
        return MyViewHolder(view)
    }


}
