/*
 * The same ordinal-to-number table as the category map, with TEACHER added as 3; unlisted
 * constants map to 0. Both arrays are filled once, when the class loads.
 */
package cn.evmerix.dingding.edu.adapter.index;

public final class IndexCategoryTeacherSwitchMap {
    public static final int[] BY_ITEM_TYPE = new int[IndexAdapter.ItemType.values().length];
    public static final int[] BY_ITEM_TYPE_COPY;

    static {
        BY_ITEM_TYPE[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        BY_ITEM_TYPE[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
        BY_ITEM_TYPE[IndexAdapter.ItemType.TEACHER.ordinal()] = 3;
        BY_ITEM_TYPE_COPY = new int[IndexAdapter.ItemType.values().length];
        BY_ITEM_TYPE_COPY[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        BY_ITEM_TYPE_COPY[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
        BY_ITEM_TYPE_COPY[IndexAdapter.ItemType.TEACHER.ordinal()] = 3;
    }
}
