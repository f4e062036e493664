/*
 * Binds MessageHomeBean entries to ItemContactsView rows, each showing a name and an avatar and
 * opening a screen on tap. The base ListDataAdapter holds the entities list and calls the onMy*
 * hooks here. Each holder binds its row and sets the row's click target.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.message.MessageHomeBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.message.ChatActivity
import cn.evmerix.dingding.edu.ui.message.CourseNotifyActivity
import cn.evmerix.dingding.edu.view.contacts.ItemContactsView

class ContactsListAdapter(val context: Context) : ListDataAdapter<MessageHomeBean, ContactsListAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // The row view is built in code from the adapter's context rather than inflated, so parent
        // is not used.
        return ViewHolder(ItemContactsView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position, entities[position])
    }

    /**
     * Every row has view type 0, so only one holder kind is ever created.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: ItemContactsView) : RecyclerView.ViewHolder(itemView) {
        private var item: ItemContactsView = itemView

        /**
         * position is passed in but not read. A null bean still binds, as an empty name and
         * avatar.
         */
        fun setData(position: Int, bean: MessageHomeBean?) {
            item.setCourseName(bean?.name ?: "")
            // Type 1 entries get their avatar from the name through setCourseAvatar. Every other
            // case, including a null bean, uses the avatar value.
            if (bean != null && bean.type == 1) {
                item.setCourseAvatar(bean.name)
            } else {
                item.setAvatar(bean?.avatar ?: "")
            }
            // type 1 opens the course notifications, type 2 a chat
            item.setOnClickListener {
                // A null bean or any type other than 1 or 2 leaves the tap doing nothing. The
                // listener is replaced on each bind, so a recycled row never keeps the previous
                // bean's target.
                val infoType = bean?.type
                if (bean != null && infoType == 1) {
                    CourseNotifyActivity.start(context, bean.addressBookId, bean.name)
                } else if (bean != null && infoType == 2) {
                    ChatActivity.start(context, bean.addressBookId, bean.name)
                }
            }
        }
    }
}
