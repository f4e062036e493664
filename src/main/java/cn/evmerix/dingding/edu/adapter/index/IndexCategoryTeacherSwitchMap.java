package cn.evmerix.dingding.edu.adapter.index;

public final class IndexCategoryTeacherSwitchMap {
    // Indexed by ItemType ordinal and sized from values(); any constant not set below stays 0 and
    // matches no numbered case.
    public static final int[] $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType = new int[IndexAdapter.ItemType.values().length];
    public static final int[] $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$;

    static {
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType[IndexAdapter.ItemType.TEACHER.ordinal()] = 3;
        // This second table holds the same mapping as the first: COURSE 1, ACTIVITY 2, TEACHER 3.
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$ = new int[IndexAdapter.ItemType.values().length];
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$[IndexAdapter.ItemType.TEACHER.ordinal()] = 3;
    }
}
