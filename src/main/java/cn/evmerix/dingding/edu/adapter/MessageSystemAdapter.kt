/*
 * Shows each MessageInfoBean as a system-message row in an ItemMessageView, on top of
 * ListDataAdapter. Every row gets the same icon and name, plus the content and time of the bean's
 * systemMessage. A tap opens SystemMessageActivity, and a red tip shows or hides according to the
 * read state.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.message.MessageInfoBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.message.SystemMessageActivity
import cn.evmerix.dingding.edu.view.message.ItemMessageView

class MessageSystemAdapter(private val mContext: Context) : ListDataAdapter<MessageInfoBean, MessageSystemAdapter.ViewHolder>() {

    public override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemMessageView(mContext))
    }

    public override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    /**
     * ViewHolder
     */
    inner class ViewHolder(private val item: ItemMessageView) : RecyclerView.ViewHolder(item) {

        fun setData(bean: MessageInfoBean) {
            item.setIcon(R.drawable.ic_circle_system_message)
            item.setName("系统消息")
            // The safe calls pass null to the view when systemMessage is absent.
            item.setContent(bean.systemMessage?.content)
            item.setTime(bean.systemMessage?.time)
            item.setOnClickListener(View.OnClickListener {
                SystemMessageActivity.start(mContext)
            })
            // Only an explicit false from isRead() shows the tip, and a null systemMessage hides
            // it. Both branches set the visibility, so a recycled view never keeps the previous
            // row's tip.
            if (bean.systemMessage?.isRead() == false) {
                item.getNumberRedTip().visibility = View.VISIBLE
            } else {
                item.getNumberRedTip().visibility = View.GONE
            }
        }

    }

}
