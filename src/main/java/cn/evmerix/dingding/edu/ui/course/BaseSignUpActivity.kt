/*
 * Builds a sign-up screen shell. onCreate sets the shared base layout and inflates the subclass
 * layout from initAddLayout into the layout_context frame. It then calls initView with that
 * inflated view, followed by initData and initListener. Subclasses fill the head bar with
 * setHeadView and the label row with setCourseLabel.
 */
package cn.evmerix.dingding.edu.ui.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.dingding.edu.R

/**
 * 报名页基类，用于构造子view
 */
abstract class BaseSignUpActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity_sign_up)
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        // addView then gives the view the frame's default params.
        val view = LayoutInflater.from(this).inflate(initAddLayout(), null)
        findViewById<FrameLayout>(R.id.layout_context).addView(view)
        // The view is attached before initView, so both the subclass and the base layout can find
        // ids in it. initData and initListener run only after the views exist.
        initView(view)
        initData()
        initListener()
    }

    /**
     * 获取布局resId，用于子类Override
     */
    abstract fun initAddLayout(): Int

    /**
     * 子类实现自己的初始化布局
     * @param addLayoutGroupView
     */
    abstract fun initView(addLayoutGroupView: View?)

    /**
     * 数据请求（子类Override）
     *
     */
    abstract fun initData()

    /**
     * 初始化事件监听器（子类Override）
     *
     */
    abstract fun initListener()

    /**
     * 设置headView
     *
     */
    fun setHeadView(title: String, listener: View.OnClickListener) {
        getHeadBar().setTitle(title)
        getHeadBar().setBackClickListener(listener)
    }

    /**
     * 设置id为R.id.ll_label的视图
     *
     * @param tab
     */
    fun setCourseLabel(tab: String) {
        val paramsSf = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        paramsSf.setMargins(0, DensityUtil.dp2px(64f, this).toInt(), 0, 0)
        val label = LayoutInflater.from(this).inflate(R.layout.layout_label_bg, null) as TextView
        label.text = tab
        // Each call adds another label rather than replacing the text, so two calls show two
        // labels.
        findViewById<LinearLayout>(R.id.ll_label).addView(label, paramsSf)
    }
}
