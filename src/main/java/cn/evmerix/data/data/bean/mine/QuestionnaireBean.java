/*
 * A questionnaire entry: id, title and a boxed Long time that stays null when absent.
 */
package cn.evmerix.data.data.bean.mine;

public class QuestionnaireBean {

    public int id;
    public String title;
    public Long time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Long getTime() {
        return time;
    }
}
