/*
 * Holds the school list and banner list as public fields.
 */
package cn.evmerix.data.data.bean.index;

import java.util.List;

public class IndexBean {

    public List<SchoolBean> schoolList;

    public List<BannerBean> bannerList;
}
