package cn.evmerix.dingding.edu.dialog

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Bottom sheet whose content is one layout; subclasses name the layout and bind its views.
 */
abstract class BaseNiceBottomDialog : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun isExpanded(): Boolean

    abstract fun bindView(item: DialogItem)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(DialogItem(view))
    }

    override fun onStart() {
        super.onStart()
        // An expanded sheet opens at its full height instead of the peek height.
        if (isExpanded()) {
            (dialog as? BottomSheetDialog)?.findViewById<View>(android.support.design.R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }
}
