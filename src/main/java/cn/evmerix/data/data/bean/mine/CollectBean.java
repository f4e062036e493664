/*
 * A collected course: its id and a separate collectId, summary fields, and the learnNum and
 * selectCollect fields, which have no getters.
 */
package cn.evmerix.data.data.bean.mine;

public class CollectBean {

    public int id;
    public int collectId;
    public String coverImage;
    public String name;
    public String introduce;
    public int learnNum;
    public boolean selectCollect;

    public int getId() {
        return id;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }
}
