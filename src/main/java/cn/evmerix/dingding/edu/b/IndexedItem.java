package cn.evmerix.dingding.edu.b;

/**
 * Wraps one int. index is public and can change after construction.
 */
public class IndexedItem {

    public int index;

    public IndexedItem(int index) {
        this.index = index;
    }
}
