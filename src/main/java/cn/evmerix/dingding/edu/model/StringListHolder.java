/*
 * Wraps one ArrayList of strings; the getter and setter pass the same list reference without
 * copying it.
 */
package cn.evmerix.dingding.edu.model;

import java.util.ArrayList;

public class StringListHolder {
    public ArrayList<String> imageList;

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
