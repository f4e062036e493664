package cn.evmerix.dingding.edu.dialog

/**
 * Bottom sheet configured by chained setters: the layout, whether it opens expanded, and the
 * listener that binds the layout's views.
 */
class NiceBottomSheetDialog : BaseNiceBottomDialog() {

    private var layoutId = 0
    private var expanded = false
    private var bindListener: OnBindListener? = null

    interface OnBindListener {
        fun onBind(item: DialogItem, dialog: NiceBottomSheetDialog)
    }

    fun setLayoutId(layoutId: Int): NiceBottomSheetDialog {
        this.layoutId = layoutId
        return this
    }

    fun setExpanded(expanded: Boolean): NiceBottomSheetDialog {
        this.expanded = expanded
        return this
    }

    fun setBindListener(listener: OnBindListener): NiceBottomSheetDialog {
        this.bindListener = listener
        return this
    }

    override fun getLayoutId() = layoutId

    override fun isExpanded() = expanded

    override fun bindView(item: DialogItem) {
        bindListener?.onBind(item, this)
    }
}
