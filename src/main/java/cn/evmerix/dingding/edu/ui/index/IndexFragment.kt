/*
 * Builds the home tab around one chosen school. The header shows the city and the school name, a
 * vlayout RecyclerView holds the banner and the shortcut row, and a ViewPager holds tabs whose
 * adapter is built for the current school id. The id starts from the value kept in UserSession.
 * loadBanner fetches the banner together with the school list and picks the matching school, or
 * else the first one. If that differs from the current id, setSchool saves it, rebuilds the pager,
 * tells the listener and loads again.
 */
package cn.evmerix.dingding.edu.ui.index

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.index.IndexApi
import cn.evmerix.data.data.bean.index.IndexBean
import cn.evmerix.data.data.bean.index.SchoolBean
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.index.HomeBannerAdapter
import cn.evmerix.dingding.edu.adapter.index.HomeTabAdapter
import cn.evmerix.dingding.edu.adapter.index.IndexAdapter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager

/**
 * The home tab: the school's banner, "my school" and "album", and the course, activity and
 * teacher tabs of the chosen school.
 */
class IndexFragment : BaseFragment() {

    /**
     * Hears the school id when a kept school is found at view creation, and again on each change
     * made by setSchool.
     */
    interface OnSchoolChangeListener {
        fun onSchoolChanged(schoolId: Int)
    }

    private var onSchoolChangeListener: OnSchoolChangeListener? = null
    /**
     * Held so that onViewCreated can show a city that was set before the view existed.
     */
    private var city: String? = null
    private val indexRepository = IndexApi()
    private var schoolId = 0
    /**
     * The schools from the last banner reply. It is empty until that reply arrives, so
     * chooseSchool offers no names before then.
     */
    private var schoolList: List<SchoolBean> = ArrayList()
    private var bannerAdapter: HomeBannerAdapter? = null

    fun setOnSchoolChangeListener(listener: OnSchoolChangeListener) {
        onSchoolChangeListener = listener
    }

    /** The city from location; kept until the view exists. */
    fun setLocation(city: String?) {
        this.city = city
        // With no view yet this line does nothing, and onViewCreated shows the stored city later.
        view?.findViewById<TextView>(R.id.tvLocation)?.text = city
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_index, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chosen school is kept under UserSession's SCHOOL_ID key (getSchoolId/saveSchoolId).
        schoolId = UserSession.getSchoolId()
        // 0 means no school is kept yet. In that case the listener hears nothing until loadBanner
        // picks a school.
        if (schoolId != 0) onSchoolChangeListener?.onSchoolChanged(schoolId)
        view.findViewById<TextView>(R.id.tvLocation).text = city
        view.findViewById<TextView>(R.id.tvSchool).setOnClickListener { chooseSchool() }

        val recyclerView = view.findViewById<RecyclerView>(R.id.indexRecyclerView)
        val layoutManager = VirtualLayoutManager(view.context)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager)
        val tabAdapter = HomeTabAdapter(view.context)
        tabAdapter.setOnTabListener(object : HomeTabAdapter.OnTabListener {
            override fun onMySchoolListener() {
                // schoolId is read at tap time, not when the listener is made, so a later school
                // change is picked up.
                MySchoolActivity.start(view.context, schoolId)
            }

            override fun onAlbumListener() {
                AlbumListActivity.start(view.context, schoolId)
            }
        })
        bannerAdapter = HomeBannerAdapter(view.context)
        // Added before the tab adapter, so the banner sits above the shortcuts.
        delegateAdapter.addAdapter(bannerAdapter)
        delegateAdapter.addAdapter(tabAdapter)
        recyclerView.adapter = delegateAdapter

        // The pager adapter takes the school id when it is built, which is why setSchool builds a
        // new one after a change.
        view.findViewById<ViewPager>(R.id.indexViewPager).adapter = IndexAdapter(childFragmentManager, schoolId)
        view.findViewById<TabLayout>(R.id.indexTabLayout).setupWithViewPager(view.findViewById(R.id.indexViewPager))
        loadBanner()
    }

    /**
     * The banner and the schools to choose from. Without a kept school the first one is chosen.
     */
    private fun loadBanner() {
        indexRepository.getBanner(schoolId, object : ObjectCallback<IndexBean>() {
            override fun onSuccess(bean: IndexBean?) {
                // A null reply or a null list leaves no schools, so no school is picked and the
                // school name is cleared.
                schoolList = bean?.schoolList ?: ArrayList()
                // The banner adapter gets a one-item list holding the whole reply, or null when
                // there is no reply.
                bannerAdapter?.replaceItems(if (bean == null) null else arrayListOf(bean))
                // For example, kept id 7 with schools [3, 7] keeps 7. Kept id 0, or an id that is
                // no longer listed, falls back to 3, the first school.
                val school = schoolList.firstOrNull { it.id == schoolId } ?: schoolList.firstOrNull()
                // view is null once the view is destroyed, so a late reply does not touch it.
                view?.findViewById<TextView>(R.id.tvSchool)?.text = school?.name
                // Only a changed id calls setSchool, which calls loadBanner again. On that second
                // reply the id matches, so the reload happens once.
                if (school != null && school.id != schoolId) setSchool(school.id)
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtil.show(this@IndexFragment, bean?.info)
            }

            override fun onFinish() {
            }
        })
    }

    private fun chooseSchool() {
        // The dialog's item index matches schoolList's index, so which maps straight back to a
        // school.
        val names = schoolList.map { it.name }.toTypedArray()
        AlertDialog.Builder(context!!)
                .setTitle("选择学校")
                .setItems(names) { _, which -> setSchool(schoolList[which].id) }
                .show()
    }

    /** Keeps the chosen school, tells the listener and loads the page again for it. */
    private fun setSchool(schoolId: Int) {
        this.schoolId = schoolId
        // Saved so the next onViewCreated starts from this school.
        UserSession.saveSchoolId(schoolId)
        onSchoolChangeListener?.onSchoolChanged(schoolId)
        // Replaces the pager adapter so the tabs load for the new id.
        view?.findViewById<ViewPager>(R.id.indexViewPager)?.adapter = IndexAdapter(childFragmentManager, schoolId)
        // Reloads the banner for the new school, which also refreshes schoolList.
        loadBanner()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes teardown on to the IndexApi instance this fragment owns.
        indexRepository.onDestroy()
    }
}
