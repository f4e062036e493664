/*
 * Binds e-card record beans to ItemReCordView rows in a recycler list. onMyCreateViewHolder builds
 * a fresh ItemReCordView for each holder, and onMyBindViewHolder has the holder fill it from the
 * record at that position.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.mine.ecard.ECardRecordBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.ItemReCordView

class ReCordItemAdapter(val context: Context) : ListDataAdapter<ECardRecordBean, ReCordItemAdapter.ViewHolder>() {
    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position)
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemReCordView(context))
    }

    inner class ViewHolder(private val view: ItemReCordView) : RecyclerView.ViewHolder(view) {
        fun setData(position: Int) {
            // The cast fails at runtime if the element at this position is not an ECardRecordBean.
            val bean = items[position] as ECardRecordBean
            view.setTitle(bean.description)
            view.setDate(bean.time)
            // A flag of 0 shows the amount as RECHARGE; any other value, such as 1 or -1, shows it
            // as CONSUME.
            view.setMoney(bean.amount, if (bean.flag == 0) {
                ItemReCordView.Type.RECHARGE
            } else {
                ItemReCordView.Type.CONSUME
            })
        }

    }
}
