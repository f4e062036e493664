/*
 * Adapts a list of CollectBean entries into ItemInstructionView rows for a RecyclerView, on top of
 * ListDataAdapter, which holds the entities list and calls the create and bind hooks. Each bind
 * copies the bean's cover, name, introduction and learn count into the view. It also applies the
 * shared isEdit flag and the bean's selection state, and attaches new click handlers. Both
 * listeners must be set before any row or checkbox is tapped.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.mine.CollectBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.view.ItemInstructionView

class InstructionItemAdapter(val context: Context) : ListDataAdapter<CollectBean, InstructionItemAdapter.ViewHolder>() {

    /**
     * Declared lateinit, so tapping a row before setOnItemClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var mListener: ItemClickListener // 小项点击事件监听器
    public lateinit var checkBoxListener: CheckBoxListener // 多选框点击事件监听器
    /**
     * Read only while binding, so a change appears on a row only after that row is bound again.
     */
    public var isEdit: Boolean = false // 是否为编辑状态

    /**
     * 创建ViewHolder
     *
     * @param viewType item类型
     * @return ViewHolder
     */
    public override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemInstructionView(context))
    }

    public override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position, entities.get(position))
    }

    /**
     * 设置item点击事件监听器
     *
     * @param listener 事件监听器
     */
    public fun setOnItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    /**
     * 设置多选框选择监听器
     *
     * @param listener 监听器
     */
    public fun setCollectCheckBoxListener(listener: CheckBoxListener) {
        checkBoxListener = listener
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row reports type 1, so all rows use the same kind of holder.
        return 1
    }

    /**
     * ViewHolder
     */
    inner class ViewHolder(private var itemInstructionView: ItemInstructionView) : RecyclerView.ViewHolder(itemInstructionView) {

        fun setData(position: Int, bean: CollectBean) {
            itemInstructionView.setImg(bean.coverImage)
            itemInstructionView.setTitle(bean.name)
            itemInstructionView.setContent(bean.introduce)
            itemInstructionView.setNum(bean.learnNum)
            itemInstructionView.setEditMode(isEdit)
            itemInstructionView.setCheckBoxChecked(bean.selectCollect)
            // The handler keeps the position from this bind and sends the checkbox state as read
            // when the click happens.
            itemInstructionView.setCheckBoxClickListener(View.OnClickListener {
                checkBoxListener.onCheckChanged(position, itemInstructionView.getCheckBoxState())
            })
            itemInstructionView.setOnClickListener(View.OnClickListener {
                mListener.onItemClick(position, bean.id)
            })
        }
    }

    /**
     * Item点击事件
     */
    public interface ItemClickListener {
        fun onItemClick(position: Int, id: Int)
    }

    /**
     * 多选框选择监听
     */
    public interface CheckBoxListener {
        fun onCheckChanged(position: Int, state: Boolean)
    }
}
