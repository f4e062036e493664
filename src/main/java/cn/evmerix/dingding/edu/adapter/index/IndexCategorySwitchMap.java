/*
 * Maps each item-type constant, by ordinal, to a small case number: COURSE to 1, ACTIVITY to 2,
 * others to 0. Both arrays hold identical values.
 */
package cn.evmerix.dingding.edu.adapter.index;

public final class IndexCategorySwitchMap {
    /**
     * Sized from values() so every constant's ordinal is a valid index.
     */
    public static final int[] BY_ITEM_TYPE = new int[IndexAdapter.ItemType.values().length];
    public static final int[] BY_ITEM_TYPE_COPY;

    static {
        BY_ITEM_TYPE[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        BY_ITEM_TYPE[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
        BY_ITEM_TYPE_COPY = new int[IndexAdapter.ItemType.values().length];
        BY_ITEM_TYPE_COPY[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        BY_ITEM_TYPE_COPY[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
    }
}
