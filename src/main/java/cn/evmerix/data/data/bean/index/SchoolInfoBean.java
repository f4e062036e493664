/*
 * Wraps one SchoolBean whose field is named school, though its accessors are getSchoolBean and
 * setSchoolBean.
 */
package cn.evmerix.data.data.bean.index;

public class SchoolInfoBean {

    /**
     * school : {}
     */

    private SchoolBean school;

    public SchoolBean getSchoolBean() {
        return school;
    }

    public void setSchoolBean(SchoolBean school) {
        this.school = school;
    }
}
