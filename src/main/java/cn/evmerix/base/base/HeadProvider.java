/*
 * Lazy accessors shared by the activity and fragment head bases.
 */
package cn.evmerix.base.base;

/**
 * 为HeadAvtivity和HeadFragment定义基类中的成员
 * 规范其父亲fragment和Activity
 */
public interface HeadProvider {
    LoadingView getLoadingView();
    EmptyView getEmptyView();
    HeadBar getHeadBar();
}
