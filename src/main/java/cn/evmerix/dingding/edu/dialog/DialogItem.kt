package cn.evmerix.dingding.edu.dialog

import android.view.View

/**
 * The dialog's content view, handing out its child views by id.
 */
class DialogItem(val itemView: View) {

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
