package cn.evmerix.dingding.edu.adapter.index

/**
 * What a home course tab lists (CourseHomeTabAdapter.setTabKind).
 */
class CourseTabType {
    enum class CourseTabKind {
        COURSE, ACTIVITY
    }
}
