/*
 * Shows cash coupons as ItemSelectCoupon rows, with one adapter-wide TicketType deciding both how
 * every row is styled and whether rows accept taps. setType and setOnItemClickListener fill
 * lateinit fields, so both must be called before rows are bound or tapped, or reading them throws.
 * upDateItemStatus marks a single coupon as selected by id and redraws the list.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.mine.CashCouponBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.ItemSelectCoupon

class SelectCouponAdapter(private val context: Context) : ListDataAdapter<CashCouponBean, SelectCouponAdapter.ViewHolder>() {
    private lateinit var mListener: ItemClickListener
    /**
     * setType skips null, so this stays uninitialized if only null is ever passed.
     */
    private lateinit var ticketType: TicketType

    enum class TicketType {
        EXCHANGE, //兑换券
        NOTUSE, //未使用
        HAVEUSE, //已使用
        OVERDUE,    //已过期
        SELECT      //选择
    }

    fun getContext(): Context = context

    fun upDateItemStatus(selectId: Int) {
        // With selectId 7, only entries whose id is 7 become selected and all others are cleared,
        // so an id that matches nothing clears every selection.
        entities?.forEach { it.isSelect = (it.id == selectId) }//更新item选择状态
        notifyDataSetChanged()
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row reports type 2, so only one holder kind is ever created.
        return 2
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemSelectCoupon(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.setData(position, entities.get(position))
        holder.setListener(position)
    }

    fun setType(ticketType: TicketType?) {
        if (ticketType != null) this.ticketType = ticketType
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    inner class ViewHolder(private val itemSelectCoupon: ItemSelectCoupon) : RecyclerView.ViewHolder(itemSelectCoupon as View) {

        fun setData(position: Int, bean: CashCouponBean) {
            // Each TicketType maps one-to-one onto the same-named ItemSelectCoupon.Type.
            when (ticketType) {
                TicketType.EXCHANGE -> itemSelectCoupon.setType(ItemSelectCoupon.Type.EXCHANGE)
                TicketType.NOTUSE -> itemSelectCoupon.setType(ItemSelectCoupon.Type.NOTUSE)
                TicketType.HAVEUSE -> itemSelectCoupon.setType(ItemSelectCoupon.Type.HAVEUSE)
                TicketType.OVERDUE -> itemSelectCoupon.setType(ItemSelectCoupon.Type.OVERDUE)
                TicketType.SELECT -> itemSelectCoupon.setType(ItemSelectCoupon.Type.SELECT)
            }
            itemSelectCoupon.setIntegral(bean.integral)
            itemSelectCoupon.setTitle(bean.name)
            itemSelectCoupon.setMoney(bean.price.toDouble())
            itemSelectCoupon.setDate("有效期\n" + bean.validStartTimeStr
                    + "至" + bean.validEndTimeStr)
        }

        fun setListener(position: Int) {
            // Used and expired coupons get no tap handler, and the listener receives the position
            // captured at bind time.
            if (ticketType != TicketType.HAVEUSE && ticketType != TicketType.OVERDUE) {
                itemSelectCoupon.setOnClickListener { mListener.onItemClick(position) }
            }
        }

    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
