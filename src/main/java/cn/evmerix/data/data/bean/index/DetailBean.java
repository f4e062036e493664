/*
 * Exposes one SchoolNewsBean under a schoolNews field, readable only.
 */
package cn.evmerix.data.data.bean.index;

public class DetailBean {

    /**
     * schoolNews : {}
     */

    private SchoolNewsBean schoolNews;

    public SchoolNewsBean getSchoolNews() {
        return schoolNews;
    }
}
