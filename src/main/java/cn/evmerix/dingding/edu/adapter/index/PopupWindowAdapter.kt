/*
 * Turns a list of PopWindowBean into list rows, each showing the bean's name in yellow1 when
 * selected and black1 otherwise. getView and getCount both read mData, which starts as the
 * constructor's list. setData replaces that list and selectItem changes the isSelect flags; each
 * then calls notifyDataSetChanged so the rows are redrawn.
 */
package cn.evmerix.dingding.edu.adapter.index

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.model.PopWindowBean

class PopupWindowAdapter(private val mContext: Context?, private val layoutResource: Int, objects: List<PopWindowBean>?) :
        ArrayAdapter<PopWindowBean>(mContext, layoutResource, objects) {
    /**
     * objects must be a non-null ArrayList, or this cast throws when the adapter is built.
     */
    private var mData: ArrayList<PopWindowBean> = objects as ArrayList<PopWindowBean>

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val bean = mData[position]
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        val itemView = LayoutInflater.from(mContext).inflate(layoutResource, parent, false)
        val name = itemView.findViewById(R.id.tv_name) as TextView
        name.text = bean.name
        // Without a context no color can be resolved, so 0 is used
        name.setTextColor(mContext?.let { ContextCompat.getColor(it, if (bean.isSelect) R.color.yellow1 else R.color.black1) } ?: 0)
        return itemView
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Replaces the list that getView and getCount read, then redraws.
     */
    fun setData(beans: ArrayList<PopWindowBean>) {
        mData = beans
        notifyDataSetChanged()
    }

    /**
     * Clears every flag before setting one, so exactly one item ends up selected; a position
     * outside mData throws.
     */
    fun selectItem(position: Int) {
        for (data in mData) {
            data.isSelect = false
        }
        mData[position].isSelect = true
        notifyDataSetChanged()
    }
}
