/*
 * Course home reply: the category rows, each holding its courses, plus the banners.
 */
package cn.evmerix.data.data.bean.course;

import cn.evmerix.data.data.bean.index.BannerBean;
import java.util.List;

public class CourseHomeBean {

    public List<CourseCategoryBean> categoryList;
    public List<BannerBean> banners;
}
