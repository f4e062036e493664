package cn.evmerix.data.data.bean.index;

/**
 * One news item of a school (school/list, paged).
 */
public class SchoolResultBean {

    public int id;
    public String title;
    public String coverImage;
    public Long time;
}
