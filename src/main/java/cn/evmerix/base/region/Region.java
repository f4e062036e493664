/*
 * Plain holder for one row of the region table: its id, its name, and the id of the parent region
 * it nests under (0 for provinces).
 */
package cn.evmerix.base.region;

/**
 * Region data model
 */

public class Region {
    int id;
    String name;
    int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
