/*
 * Holds a single int level behind a getter and a setter.
 */
package cn.evmerix.dingding.edu.model;

public class Level {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
