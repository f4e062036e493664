/*
 * Supplies the home pager's three tabs in ItemType order: a course list, an activity list and a
 * teacher list. Each is built for the schoolId the adapter holds and has a fixed title.
 */
package cn.evmerix.dingding.edu.adapter.index

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import cn.evmerix.dingding.edu.ui.index.CourseTabFragment
import cn.evmerix.dingding.edu.ui.index.TeacherTabFragment

/**
 * 首页的课程、活动、老师三个tab。A new school gets a new adapter, so each tab is made again with
 * that school's id.
 */
class IndexAdapter(fm: FragmentManager, private val schoolId: Int) : FragmentStatePagerAdapter(fm) {

    enum class ItemType {
        COURSE, ACTIVITY, TEACHER
    }

    private val types = ItemType.values()

    override fun getCount(): Int = types.size

    /**
     * A new fragment is built each time the pager asks. As a FragmentStatePagerAdapter, pages that
     * leave the screen keep only their saved state.
     */
    override fun getItem(position: Int): Fragment = when (types[position]) {
        ItemType.COURSE -> CourseTabFragment.getInstance(CourseTabFragment.TYPE_COURSE, schoolId)
        ItemType.ACTIVITY -> CourseTabFragment.getInstance(CourseTabFragment.TYPE_ACTIVITY, schoolId)
        else -> TeacherTabFragment.factory.newInstance(schoolId)
    }

    /**
     * Titles follow types, so reordering ItemType reorders titles and pages together.
     */
    override fun getPageTitle(position: Int): CharSequence = when (types[position]) {
        ItemType.COURSE -> "课程"
        ItemType.ACTIVITY -> "活动"
        ItemType.TEACHER -> "老师"
    }
}
