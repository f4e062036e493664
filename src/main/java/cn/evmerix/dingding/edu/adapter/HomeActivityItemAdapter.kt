/*
 * Shows activity beans in ItemHomeActivityView rows built in code rather than inflated from a
 * layout. Taps are passed to an optional listener along with the row position and its bean.
 * Holders read the adapter's listener field only when a tap happens, so a listener set after
 * binding still receives the taps.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.mine.ActivityBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.ItemHomeActivityView

class HomeActivityItemAdapter(val context: Context) : ListDataAdapter<ActivityBean, HomeActivityItemAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, and until then taps do nothing.
     */
    private var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(position: Int, bean: ActivityBean)
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemHomeActivityView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position, entities.get(position))
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every position returns the constant 1, giving a single view type.
        return 1
    }

    inner class ViewHolder(itemView: ItemHomeActivityView) : RecyclerView.ViewHolder(itemView) {

        private var homeActivityItemView: ItemHomeActivityView = itemView

        fun setData(position: Int, bean: ActivityBean) {
            homeActivityItemView.setImg(bean.coverImage)
            homeActivityItemView.setTitle(bean.name)
            homeActivityItemView.setContent(bean.introduce)
            homeActivityItemView.setDate(bean.time)
            homeActivityItemView.setOnClickListener {
                // The position sent is the one captured when this row was last bound.
                itemClickListener?.onItemClick(position, bean)
            }
        }
    }

}
