/*
 * A dialog collects six sign-up fields for one activity, whose id arrives through the fragment
 * arguments, and sends them to IndexApi.applyActivity. Every text change rechecks the fields, and
 * the submit button is enabled only while all six are non-empty after trimming. On submit, the
 * phone and the age are validated, a progress overlay is shown, and the callback's onSuccess
 * notifies the listener, clears the fields and dismisses the dialog. All view lookups go through
 * getCachedView, which keeps a map of views by id that onDestroyView empties.
 */
package cn.evmerix.dingding.edu.ui.course

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.base.util.ValidateUtils
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.index.IndexApi
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import java.util.HashMap

class SignUpDialogFragment : DialogFragment(), View.OnClickListener, TextWatcher {

    /**
     * Set by the host; it is called only from the success callback, and leaving it null simply
     * skips the notification.
     */
    var mSubmitSuccessListener: OnSubmitSuccessListener? = null
    /**
     * Created on first use in getCachedView and emptied in onDestroyView, so views from a
     * destroyed layout are not handed back.
     */
    private var viewCache: HashMap<Int, View>? = null

    companion object {
        /**
         * The id travels in the arguments bundle, which Android keeps when it re-creates the
         * fragment, rather than in a field.
         */
        fun getInstance(activityId: Int): SignUpDialogFragment {
            val fragment = SignUpDialogFragment()
            val bundle = Bundle()
            bundle.putInt("activityId", activityId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** 数据仓库 */
    private val indexRepository = IndexApi()

    /**
     * Stays 0 until onViewCreated copies it from the arguments.
     */
    private var activityId: Int = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.dialog_sign_up, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Expects arguments set by getInstance; the cached views below exist only once the view
        // has been created.
        activityId = arguments.getInt("activityId")
        (getCachedView(R.id.btn_submit) as Button).setOnClickListener(this)
        (getCachedView(R.id.iv_close) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.ed_name) as EditText).addTextChangedListener(this)
        (getCachedView(R.id.ed_age) as EditText).addTextChangedListener(this)
        (getCachedView(R.id.ed_school) as EditText).addTextChangedListener(this)
        (getCachedView(R.id.ed_classes) as EditText).addTextChangedListener(this)
        (getCachedView(R.id.ed_family) as EditText).addTextChangedListener(this)
        (getCachedView(R.id.ed_phone) as EditText).addTextChangedListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close -> {
                // The repository is released before dismissing; onDestroy later calls onDestroy on
                // it again.
                indexRepository.onDestroy()
                dismiss()
            }
            R.id.btn_submit -> submit()
        }
    }

    private fun submit() {
        // Fields are trimmed, so " 12 " in the age box becomes "12". Emptiness is not rechecked
        // here, because the button is enabled only when every field is non-empty.
        val name = (getCachedView(R.id.ed_name) as EditText).text.toString().trim()
        val age = (getCachedView(R.id.ed_age) as EditText).text.toString().trim()
        val school = (getCachedView(R.id.ed_school) as EditText).text.toString().trim()
        val classes = (getCachedView(R.id.ed_classes) as EditText).text.toString().trim()
        val family = (getCachedView(R.id.ed_family) as EditText).text.toString().trim()
        val phone = (getCachedView(R.id.ed_phone) as EditText).text.toString().trim()

        // The phone and the age are checked before the progress overlay is shown, so a bad number
        // sends nothing and leaves the overlay hidden.
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("手机号码格式有误", activity)
            return
        }
        // "12" gives 12, while "12岁" or "1.5" gives null and stops with a toast.
        val ageValue = age.toIntOrNull()
        if (ageValue == null) {
            ToastUtils.showToast("年龄格式有误", activity)
            return
        }
        (this@SignUpDialogFragment.getCachedView(R.id.progressBarLayout) as RelativeLayout).visibility = View.VISIBLE
        indexRepository.applyActivity(activityId, name, ageValue, school, classes, family, phone,
                object : ObjectCallback<EmptyBean>() {
                    override fun onSuccess(bean: EmptyBean?) {
                        // The order is listener, toast, clearing the fields, then dismissing. Each
                        // setText in setEmpty fires afterTextChanged, which disables the submit
                        // button again.
                        mSubmitSuccessListener?.onSuccess()
                        ToastUtils.showToast("已提交", activity)
                        setEmpty()
                        this@SignUpDialogFragment.dismiss()
                    }

                    override fun onError(bean: ApiErrorBean?) {
                        // Shows the server's info text; a null bean passes null to the toast.
                        ToastUtils.showToast(bean?.info, activity)
                    }

                    override fun onFinish() {
                        (this@SignUpDialogFragment.getCachedView(R.id.progressBarLayout) as RelativeLayout).visibility = View.GONE
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        indexRepository.onDestroy()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The same listener is attached to all six boxes, so any edit recomputes the whole state. For
     * example, if five fields are filled and the phone holds only spaces, it trims to empty and
     * the button stays disabled.
     */
    override fun afterTextChanged(s: Editable?) {
        val name = (getCachedView(R.id.ed_name) as EditText).text.toString().trim()
        val age = (getCachedView(R.id.ed_age) as EditText).text.toString().trim()
        val school = (getCachedView(R.id.ed_school) as EditText).text.toString().trim()
        val classes = (getCachedView(R.id.ed_classes) as EditText).text.toString().trim()
        val family = (getCachedView(R.id.ed_family) as EditText).text.toString().trim()
        val phone = (getCachedView(R.id.ed_phone) as EditText).text.toString().trim()
        (getCachedView(R.id.btn_submit) as Button).isEnabled = !(TextUtils.isEmpty(name) || TextUtils.isEmpty(age)
                || TextUtils.isEmpty(school) || TextUtils.isEmpty(classes)
                || TextUtils.isEmpty(family) || TextUtils.isEmpty(phone))
    }

    /**
     * Called before dismiss on success, so every field reads as empty afterwards.
     */
    private fun setEmpty() {
        (getCachedView(R.id.ed_name) as EditText).setText("")
        (getCachedView(R.id.ed_age) as EditText).setText("")
        (getCachedView(R.id.ed_school) as EditText).setText("")
        (getCachedView(R.id.ed_classes) as EditText).setText("")
        (getCachedView(R.id.ed_family) as EditText).setText("")
        (getCachedView(R.id.ed_phone) as EditText).setText("")
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window transparent, so only the layout's own background is drawn.
        dialog.window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.transparent)))
    }

    /**
     * 提交成功监听
     */
    interface OnSubmitSuccessListener {

        /**
         * 提交成功回调
         */
        fun onSuccess()
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. It returns null before the view exists, and callers cast the result straight to
     * a widget, so they must run only while the view is alive.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var v = viewCache!![viewId]
        if (v == null) {
            v = view?.findViewById(viewId) ?: return null
            viewCache!![viewId] = v
        }
        return v
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the next layout's views are looked up afresh rather than served from the old
        // map.
        clearCachedViews()
    }
}
