/*
 * Adapts a list of UserListBean entries into ItemContactsView rows for a RecyclerView, on top of
 * ListDataAdapter, which holds the entities list and calls the create and bind hooks. Each bind
 * copies only the avatar and nickname into the row, and no click handling is attached.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.mine.UserListBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.contacts.ItemContactsView

class InviteUserAdapter(val context: Context) : ListDataAdapter<UserListBean, InviteUserAdapter.ViewHolder>() {


    /**
     * 创建ViewHolder
     *
     * @param viewType item类型
     * @return ViewHolder
     */
    public override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemContactsView(context))
    }

    public override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position, entities.get(position))
    }


    override fun getMyItemViewType(position: Int): Int {
        // Every row reports type 0, so each one uses the same contacts view.
        return 0
    }

    /**
     * ViewHolder
     */
    inner class ViewHolder(private var contactsView: ItemContactsView) : RecyclerView.ViewHolder(contactsView) {

        /**
         * 设置数据
         *
         * @param position item位置
         * @param bean UserListBean
         */
        fun setData(position: Int, bean: UserListBean) {
            contactsView.setAvatar(bean.avatar)
            contactsView.setTeacherName(bean.nickname)
        }

    }

}
