/*
 * Shows a screen where the user types a card ID and checks whether it can be bound. Each edit goes
 * through the text watcher to findData, which clears the result views and matches the trimmed
 * input against one fixed digit sequence. On a match it fills in hard-coded student details and
 * enables the bind button. setFontStyle makes the first line of the hint text stand out.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.dingding.edu.R
import kotlinx.android.synthetic.main.activity_bind_card_solution.*

class BindCardSolutionActivity : BaseHeadActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindCardSolutionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initHead and initListener reach its views.
        setContentView(R.layout.activity_bind_card_solution)
        initHead()
        initListener()
        setData()
    }

    private fun initHead() {
        headBar.setTitle("绑定一卡通")
        headBar.setBackClickListener(View.OnClickListener { finish() })
    }

    private fun initListener() {
        editCardSolution.addTextChangedListener(edTextWatcher)
        // Tapping only shows a toast; findData decides whether the button is enabled.
        btnBind.setOnClickListener { ToastUtils.showToast("绑定", this) }
    }

    private fun setData() {
        val content = "温馨提示\n只能绑定xx学校的学生一卡通"
        tvHint.text = setFontStyle(content)
    }

    // Only afterTextChanged does work, and it trims the text so surrounding spaces don't affect
    // matching.
    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val str = s.toString().trim()
            findData(str)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    // Matching is by substring, so input with extra digits around the sequence still counts as
    // valid. Empty input and non-matches show the same prompt and disable the button.
    private fun findData(strInput: String?) {
        tvName.text = ""
        tvSchool.text = ""
        tvInfo.text = ""
        tvSchool.setTextColor(resources.getColor(R.color.main2))//先将文字状态全部重置
        var isTrueId = false
        when {
            TextUtils.isEmpty(strInput) -> tvSchool.text = "请输入正确的一卡通ID"

            //对应正确id
            strInput!!.contains("123456789") -> {
                tvSchool.setTextColor(Color.parseColor("#009C38"))
                tvName.text = "张小明"
                tvSchool.text = "金来小学"
                tvInfo.text = "一年级  1班  10岁"
                isTrueId = true
            }
            else -> tvSchool.text = "请输入正确的一卡通ID"
        }
        btnBind.isEnabled = isTrueId
    }

    // Both spans cover indices 0 to 4, the four-character heading before the line break in
    // setData's text. A string shorter than four characters would make setSpan throw.
    fun setFontStyle(strClause: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(strClause)
        builder.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(16f, this).toInt()), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)//设置字体大小
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //设置字体颜色
        return builder
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
