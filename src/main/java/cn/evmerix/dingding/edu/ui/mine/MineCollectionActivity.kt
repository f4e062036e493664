/*
 * Shows the user's collected courses as a paged list and lets them cancel several collections in
 * one request. Pages come from PersonalService.listCollects through the refresh and load-more
 * hooks and are drawn by InstructionItemAdapter, whose items carry a selectCollect flag. The
 * header button toggles an edit mode that shows the bottom bar and switches the adapter's isEdit.
 * Per-item checkboxes and the select-all checkbox both write selectCollect, and the cancel action
 * joins the selected collectIds, sends them, and reloads the list after the server accepts.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.mine.CollectBean
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.InstructionItemAdapter
import cn.evmerix.dingding.edu.base.PageListBuilder
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity

class MineCollectionActivity : BaseVLayoutLoadmoreActivity<CollectBean>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineCollectionActivity::class.java))
        }
    }
    private val mineRepository = PersonalService()
    private var instructionItemAdapter: InstructionItemAdapter? = null
    private var isEdit = false
    /**
     * Kept as a field so the same instance can be detached and reattached when the select-all box
     * is updated in code; checking it marks every item selected, unchecking clears every item.
     */
    val listener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> setAllSelect(isChecked) }
    private fun initHead() {
        emptyView.setImageAndText(R.drawable.ic_default_empty, "没有相关数据~")
        headBar.setTitle("我的收藏")
        headBar.setBackClickListener {
            finish()
        }
        headBar.setRightButton("编辑") {
            // Each press flips isEdit, so two presses return the bottom bar, button text and
            // adapter to their starting state.
            isEdit = !isEdit
            if (isEdit) {
                findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
                headBar.rightButton.text = "完成"
                instructionItemAdapter?.isEdit = true
                instructionItemAdapter?.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
                headBar.rightButton.text = "编辑"
                instructionItemAdapter?.isEdit = false
                instructionItemAdapter?.notifyDataSetChanged()
            }
        }
    }
    override fun initView() {
        initHead()
        // The adapter must exist before initListener runs, because the safe calls there would
        // otherwise skip registering the item click and checkbox listeners.
        instructionItemAdapter = InstructionItemAdapter(this)
        initListener()
    }
    private fun initListener() {
        findViewById<CheckBox>(R.id.checkSelect).setOnCheckedChangeListener(listener)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            val str = returnStrCollectIds()
            if (str == "") {
                ToastUtils.showToast("请选择取消收藏的课程",this)
            } else {
                cancelCollect(str)
                // This redraw runs right after the request is sent; the cancelled courses only
                // leave the list when the success callback reloads.
                instructionItemAdapter?.notifyDataSetChanged()
            }
        }
        instructionItemAdapter?.setOnItemClickListener(object : InstructionItemAdapter.ItemClickListener {
            override fun onItemClick(position: Int, id: Int) {
                CourseDetailActivity.start(this@MineCollectionActivity, id)
            }
        })
        instructionItemAdapter?.setCollectCheckBoxListener(object : InstructionItemAdapter.CheckBoxListener {
            override fun onCheckChanged(position: Int, isChecked: Boolean) {
                // The flag is stored on the bean so it survives rebinding and is what isAllSelect
                // and returnStrCollectIds read.
                instructionItemAdapter?.items?.get(position)?.selectCollect = isChecked
                instructionItemAdapter?.notifyItemChanged(position)
                // Detach the listener so updating the "select all" box does not reselect every item
                findViewById<CheckBox>(R.id.checkSelect).setOnCheckedChangeListener(null)
                findViewById<CheckBox>(R.id.checkSelect).isChecked = isAllSelect
                findViewById<CheckBox>(R.id.checkSelect).setOnCheckedChangeListener(listener)
            }
        })
    }

    override fun getVLayoutConfig(): PageListBuilder.PageListConfig {
        return PageListBuilder.create()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addItemOrFooter(instructionItemAdapter, true)
                .setDataLoader(object : ListCallback<Any>() {
                    override fun onError(bean: ApiErrorBean?) {}
                    override fun onFinish() {}
                    override fun onSuccess(data: ListData<Any>?) {
                        // A null response or null list gives null == 0, which is false, so the
                        // empty area is hidden in that case; only a list of exactly zero items
                        // shows it.
                        if (data?.list?.size == 0){
                            emptyView.showEmptyArea()
                        }else{
                            emptyView.hideEmptyArea()
                        }
                    }
                })
                .build()
    }

    /**
     * Stops at the first unselected item; an empty list has nothing to check and yields true.
     * Needs the adapter and its items to be non-null.
     */
    private val isAllSelect: Boolean
        get() {
            for ((index, value) in instructionItemAdapter!!.items!!.withIndex()) {
                if (!value.selectCollect) {
                    return false
                }
            }
            return true
        }
    private fun setAllSelect(allSelect: Boolean) {
        for (bean in instructionItemAdapter!!.items!!) {
            bean.selectCollect = allSelect
        }
        instructionItemAdapter?.notifyDataSetChanged()
    }
    private fun returnStrCollectIds(): String {
        val stringBuffer = StringBuffer()
        // For selected items with collectId 3 and 7 the buffer holds "3,7,", and the next step
        // drops the final comma to give "3,7".
        instructionItemAdapter!!.items!!.asSequence().filter { it.selectCollect }.forEach { stringBuffer.append("${it.collectId},") }
        // With nothing selected the buffer stays empty and an empty string is returned, which the
        // cancel click handler uses to show its prompt instead of calling the server.
        return if (stringBuffer.isNotEmpty()) {
            stringBuffer.subSequence(0, stringBuffer.length - 1).toString()
        } else {
            ""
        }
    }

    private fun cancelCollect(ids: String) {
        mineRepository.cancelCollects(ids, object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(data: EmptyBean?) {
                ToastUtil.show(this@MineCollectionActivity, "取消成功")
                // Unchecking the box goes through the attached listener, so every remaining item's
                // selectCollect is also cleared.
                findViewById<CheckBox>(R.id.checkSelect).isChecked = false
                // Reloads through loadData so the cancelled courses drop out of the list.
                loadData()
            }
            override fun onError(bean: ApiErrorBean?) {
                // The error text comes from the server's ApiErrorBean info field and may be null
                // if no bean is supplied.
                ToastUtil.show(this@MineCollectionActivity, bean?.info)
            }
            override fun onFinish() {}
        })
    }

    override fun onRefreshRequested() {
        loadData()
    }
    override fun loadData() {
        // Passing true asks the base class for the refresh page index; the generic callback is
        // cast so it fits listCollects.
        mineRepository.listCollects(getPageIndex(true), pageSize, createRefreshCallback() as ListCallback<CollectBean>)
    }
    override fun onLoadMoreRequested() {
        // Passing false asks for the next page index, and the load-more callback receives that
        // page.
        mineRepository.listCollects(getPageIndex(false), pageSize, createLoadMoreCallback() as ListCallback<CollectBean>)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_collection
    }
}
