package cn.evmerix.dingding.edu.adapter.index;

public final class IndexCategorySwitchMap {
    // Indexed by ItemType ordinal and sized from values(), so every constant has a slot; unset
    // slots stay 0.
    public static final int[] $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType = new int[IndexAdapter.ItemType.values().length];
    public static final int[] $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$;

    static {
        // Only COURSE (1) and ACTIVITY (2) are mapped; TEACHER reads 0.
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$ = new int[IndexAdapter.ItemType.values().length];
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$[IndexAdapter.ItemType.COURSE.ordinal()] = 1;
        $SwitchMap$cn$figo$dingding$edu$adapter$index$IndexAdapter$ItemType$[IndexAdapter.ItemType.ACTIVITY.ordinal()] = 2;
    }
}
