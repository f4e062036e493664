/*
 * Shows one paged list of cash coupons, filtered by the status passed in through the fragment
 * arguments. initView builds the adapter and the empty view, reads the status back and picks the
 * adapter's ticket type from it. getVLayoutConfig attaches that same adapter to the recycler view
 * and the refresh layout. A refresh and a load-more both call listCashCoupons with the same
 * status, differing only in the page index flag and the callback.
 */
package cn.evmerix.dingding.edu.ui.mine.cashCoupon

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import cn.evmerix.data.data.bean.mine.CashCouponBean
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.adapter.SelectCouponAdapter
import cn.evmerix.dingding.edu.event.JumpToMainTab
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.ui.MainActivity
import cn.evmerix.dingding.edu.ui.mine.ExchangeTicketActivity
import kotlinx.android.synthetic.main.fragment_my_course.*
import org.greenrobot.eventbus.EventBus

/**
 * 我的现金券tab
 */
class CashCouponFragment : BaseVLayoutLoadmoreFragment<CashCouponBean>() {

    companion object {
        /**
         * The status goes into the arguments under "status" so initView can read it back; 1, 2 and
         * 3 choose the NOTUSE, HAVEUSE and OVERDUE ticket types.
         */
        fun newInstance(status: Int): CashCouponFragment {
            return CashCouponFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
        }
    }

    private var selectCouponAdapter: SelectCouponAdapter? = null
    private val mineRepository = PersonalService()
    /**
     * Starts at 1, the same fallback initView uses when the argument is absent.
     */
    private var status = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_course
    }

    override fun initView() {
        selectCouponAdapter = SelectCouponAdapter(activity as Context)

        getEmptyView().setImageAndText(R.drawable.ic_default_cash_coupon, "暂无现金券")
        getEmptyView().setReloadVisible(true)
        getEmptyView().setReloadButton("去兑换", resources.getColor(R.color.black), R.drawable.btn_bg_press)
        getEmptyView().setReloadClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The cast needs the host activity to be a MineTicketActivity.
                ExchangeTicketActivity.Companion.start(activity as MineTicketActivity)
            }
        })
        selectCouponAdapter?.setOnItemClickListener(object : SelectCouponAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                MainActivity.backToHomeMain(activity as Context)
                // JumpToMainTab(1) is posted 500 ms after backToHomeMain, not in the same step as
                // that navigation call.
                Handler().postDelayed({
                    EventBus.getDefault().post(JumpToMainTab(1))
                }, 500)

            }
        })
        // A status outside 1–3 leaves the adapter type unset, but it is still sent to
        // listCashCoupons.
        status = arguments?.getInt("status") ?: 1
        when (status) {
            1 -> selectCouponAdapter?.setType(SelectCouponAdapter.TicketType.NOTUSE)
            2 -> selectCouponAdapter?.setType(SelectCouponAdapter.TicketType.HAVEUSE)
            3 -> selectCouponAdapter?.setType(SelectCouponAdapter.TicketType.OVERDUE)
        }
    }


    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
            .setRecyclerView(recyclerView)
            .setEmptyViewEnabled(true)
            .setRefreshLayout(swipeRefreshLayout)
            .addItemOrFooter(selectCouponAdapter, true)
            .build()
    }

    override fun loadData() {
        onRefreshRequested()
    }

    override fun onRefreshRequested() {

        // getPageIndex(true) gives the refresh page index, while load-more passes false; the
        // refresh callback from createRefreshCallback receives the result.
        mineRepository.listCashCoupons(status, getPageIndex(true), getPageSize(), createRefreshCallback())
    }

    override fun onLoadMoreRequested() {
        mineRepository.listCashCoupons(status, getPageIndex(false), getPageSize(), createLoadMoreCallback())
    }


    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
