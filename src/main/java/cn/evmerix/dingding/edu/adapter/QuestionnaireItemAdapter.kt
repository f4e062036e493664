/*
 * Lists QuestionnaireBean entries as ItemQuestionnaireView rows showing a title and date. Tapping
 * a row starts QuestionnaireDetailActivity with that questionnaire's id.
 */
package cn.evmerix.dingding.edu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.data.bean.mine.QuestionnaireBean
import cn.evmerix.dingding.edu.base.ListDataAdapter
import cn.evmerix.dingding.edu.ui.mine.QuestionnaireDetailActivity
import cn.evmerix.dingding.edu.view.ItemQuestionnaireView

class QuestionnaireItemAdapter(val context: Context) : ListDataAdapter<QuestionnaireBean, QuestionnaireItemAdapter.ViewHolder>() {

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.setData(position, entities.get(position))
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemQuestionnaireView(context))
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every position reports the same view type, 1, so all rows share one kind of holder.
        return 1
    }

    inner class ViewHolder(itemView: ItemQuestionnaireView) : RecyclerView.ViewHolder(itemView) {

        private var itemQuestionnaireView: ItemQuestionnaireView = itemView

        fun setData(position: Int, bean: QuestionnaireBean) {
            itemQuestionnaireView.setTitle(bean.title)
            itemQuestionnaireView.setDate(bean.time)
            // The listener is replaced on each bind. A recycled row then opens the questionnaire
            // it now shows, by bean.id, and not the one it was first bound to.
            itemQuestionnaireView.setOnClickListener { QuestionnaireDetailActivity.companion.start(context, bean.id) }
        }
    }

}
