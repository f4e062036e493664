package cn.evmerix.dingding.edu.model;

/**
 * One row of a drop-down filter popup: its name and whether it is the chosen one.
 */
public class PopWindowBean {
    private String name;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
