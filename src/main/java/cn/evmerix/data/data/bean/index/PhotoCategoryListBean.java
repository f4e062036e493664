package cn.evmerix.data.data.bean.index;

import java.util.List;

/**
 * One album category of photo/category: its name and the albums in it.
 */
public class PhotoCategoryListBean {

    public int id;
    public String name;
    public List<PhotoListBean> photoList;
}
