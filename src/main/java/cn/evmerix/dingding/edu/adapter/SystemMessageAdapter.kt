/*
 * Lists system messages as ItemSystemMessageView rows that show a title, content and time. Tapping
 * a row opens a detail screen chosen by the message type, passing the message's urlId.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.message.MessageSystemListBean
import cn.evmerix.dingding.edu.adapter.index.ActivityDetailActivity
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity
import cn.evmerix.dingding.edu.ui.course.SignUpDetailActivity
import cn.evmerix.dingding.edu.view.ItemSystemMessageView

/**
 * 系统消息
 */
class SystemMessageAdapter(val context: Context) : ListDataAdapter<MessageSystemListBean, SystemMessageAdapter.ViewHolder>() {

    override fun getMyItemViewType(position: Int): Int {
        // All rows share view type 0, so a single holder kind serves the list.
        return 0
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemSystemMessageView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.setData(entities.get(position))
    }

    inner class ViewHolder(private val itemSystemMessageView: ItemSystemMessageView) : RecyclerView.ViewHolder(itemSystemMessageView as View) {
        fun setData(bean: MessageSystemListBean) {
            itemSystemMessageView.setTitle(bean.name)
            itemSystemMessageView.setContent(bean.content)
            itemSystemMessageView.setStrDate(bean.time)
            // The click handler is replaced on each bind and captures that bind's bean, so a
            // recycled row opens the message it currently shows.
            itemSystemMessageView.setOnClickListener {
                // Type 2 opens activity detail, 3 opens course detail and 5 opens sign-up detail,
                // while any other type leaves the tap without effect.
                when (bean?.type) {
                    2 -> ActivityDetailActivity.Companion.start(context, bean.urlId)
                    3 -> CourseDetailActivity.start(context, bean.urlId)
                    5 -> SignUpDetailActivity.start(context, bean.urlId)
                }
            }
        }
    }

}
