/*
 * Shows the home page tab strip as one row with two image buttons, my school and album. Their
 * clicks are forwarded to an OnTabListener supplied by the host. onMyCreateLayoutHelper gives the
 * row a vlayout LinearLayoutHelper with divider height 16 and a white background. The listener is
 * read only when a click happens, so setOnTabListener works whether it is called before or after
 * binding.
 */
package cn.evmerix.dingding.edu.adapter.index

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.bean.TestBean
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * 首页的tab
 */
class HomeTabAdapter(val context: Context) : ListDataAdapter<TestBean, HomeTabAdapter.ViewHolder>() {
    /**
     * Stays null until setOnTabListener is called; clicks made before that do nothing.
     */
    private var mOnTabListener: OnTabListener? = null

    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemCount(): Int {
        // Always one row; the TestBean data held by the adapter is never read here.
        return 1
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData()
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_tab, parent, false))
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        layoutHelper.setDividerHeight(16)
        layoutHelper.setBgColor(Color.WHITE)

        return layoutHelper
    }

    fun setOnTabListener(onTabListener: OnTabListener) {
        mOnTabListener = onTabListener
    }

    /**
     * A null view fails the !! check. If an id is missing from the layout, its button stays null
     * and its taps are never wired.
     */
    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        //我的学校
        private val ivMySchool = view?.findViewById<ImageView>(R.id.iv_my_school)
        //相册
        private val ivAlbum = view?.findViewById<ImageView>(R.id.iv_album)

        /**
         * Each bind replaces the previous click listeners. As an inner class, the holder reads the
         * adapter's current mOnTabListener on every tap.
         */
        fun setData() {
            ivMySchool?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnTabListener?.onMySchoolListener()
                }
            })
            ivAlbum?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnTabListener?.onAlbumListener()
                }
            })
        }
    }

    /**
     * The host implements this to handle the two tab taps; each method is called once per click on
     * its button.
     */
    interface OnTabListener {
        fun onMySchoolListener()
        fun onAlbumListener()
    }
}
