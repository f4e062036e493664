/*
 * Carries a school's id, type, cover image, name and introduction as public fields.
 */
package cn.evmerix.data.data.bean.index;

public class SchoolBean {
    public int id;
    public int type;
    public String coverImage;
    public String name;
    public String introduce;
}
