/*
 * Android screen that either binds a new student to the current account or edits an existing
 * student's details. The start method packs the mode, a first-bind flag, the student JSON (EDIT
 * only) and a flag for showing a result page into the intent. onCreate reads these, pre-fills the
 * form in edit mode, attaches listeners, builds the age choices and fetches the school list. Text
 * changes and dialog picks re-run updateSubmitState, which enables submit only when the required
 * fields are filled. Submit calls bindStudent or editStudent according to the mode; each reads the
 * form, resolves the school and calls UserApi.
 */
package cn.evmerix.dingding.edu.ui.user

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.JsonUtil
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.index.SchoolBean
import cn.evmerix.data.data.bean.user.StudentListBean
import cn.evmerix.data.data.user.UserApi
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.service.UserInfoIntentService
import cn.evmerix.dingding.edu.ui.MainActivity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.activity_binding.*

/**
 * 绑定孩子
 */
class BindingActivity : BaseHeadActivity(), View.OnClickListener {

    // Backs all three network calls made here: the school list, bind and edit.
    private val repository: UserApi = UserApi()

    // Used only for the non-empty check in updateSubmitState; bindStudent and editStudent parse
    // tvAge instead, through a local variable with the same name.
    var age: String? = ""
    // initArrayAge fills the 100 slots with the ages 1 to 100, so dialog position p stands for age
    // p + 1.
    var arrayAge = arrayOfNulls<String>(100)
    // Kept index-aligned with schoolList, so the position the picker dialog returns indexes
    // schoolList directly.
    var arraySchool = ArrayList<String>()
    var schoolList = ArrayList<SchoolBean>()
    // Becomes non-empty once a school is known, either from a pick or from the edited student;
    // updateSubmitState requires it.
    var strTvSchool: String? = ""
    var type: Type? = null
    // When true, onCreate reveals the skip option (tvIgnore) and its arrow.
    var isFirstBind: Boolean? = false
    // After a successful bind, decides whether ShowActivity opens before this screen finishes.
    var endShowResult = true
    // -1 means no school has been picked in this screen. bindStudent then sends type 0 and id 0,
    // and editStudent keeps the school already stored on studentListBean.
    var schoolPosition = -1
    // In EDIT mode this is replaced by the bean parsed from the intent; editStudent uses its id
    // and its stored school.
    var studentListBean = StudentListBean()

    companion object {
        val REQUEST_CODE = 11

        // strStudentBean is stored only for EDIT and is ignored for BIND. The activity is started
        // for a result, so the caller receives the code passed to setResult.
        fun start(context: Activity, type: Type, isFirstBind: Boolean, strStudentBean: String, requestCode: Int, endShowResult: Boolean = true) {
            val intent = Intent(context, BindingActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putBoolean("isFirstBind", isFirstBind)
            if (type == Type.EDIT) {
                bundle.putString("strStudentBean", strStudentBean)
            }
            bundle.putBoolean("endShowResult", endShowResult)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, requestCode)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_binding)

        if (intent != null) {
            // The extras are dereferenced directly, so every launch is expected to go through
            // start.
            type = intent.extras.getSerializable("type") as Type?
            isFirstBind = intent.extras.getBoolean("isFirstBind")
            // getBoolean falls back to false when the key is missing, but start always writes it.
            endShowResult = intent.extras.getBoolean("endShowResult")
            if (isFirstBind!!) {
                tvIgnore.visibility = View.VISIBLE
                ivRightArrow.visibility = View.VISIBLE
            }
            // This runs before initListener, so the setText calls in setEditData happen before the
            // watchers are attached; for that reason setEditData calls updateSubmitState itself.
            setActivityType(type)
        }
        initListener()
        initArrayAge()
        // This is an asynchronous fetch; the school picker becomes clickable only when it
        // succeeds.
        initArraySchool()
    }

    /**
     * 初始化标题栏
     */
    private fun initHead(head: String) {
        headBar.setTitle(head)
        // The header back button also finishes with RESULT_OK, the same code that a successful
        // edit returns.
        headBar.setBackClickListener(View.OnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // editECard gets no watcher; the card number does not affect whether submit is enabled.
        editName.addTextChangedListener(edTextWatcher)
        editSchool.addTextChangedListener(edTextWatcher)
        editGrade.addTextChangedListener(edTextWatcher)
        editClass.addTextChangedListener(edTextWatcher)
        btnSubmit.setOnClickListener(this)
        tvIgnore.setOnClickListener(this)
        tvAge.setOnClickListener(this)
    }

    /**
     * 设置界面类型,绑定还是编辑
     */
    private fun setActivityType(type: Type?) {
        if (type != null) {
            when (type) {
                Type.BIND -> initHead("绑定学生")
                Type.EDIT -> {
                    initHead("编辑学生资料")
                    // Parses the JSON written by start into studentListBean before setEditData
                    // reads it.
                    studentListBean = JsonUtil.fromJson(intent.extras.getString("strStudentBean"), StudentListBean::class.java) as StudentListBean
                    setEditData()
                }
            }
        }
    }

    /**
     * 获取传递的学生信息,显示到编辑框
     */
    private fun setEditData() {

        editName.setText(studentListBean.realName)
        editGrade.setText(studentListBean.grade)
        editClass.setText(studentListBean.classes)
        editECard.setText(studentListBean.outid)
        tvAge.setTextColor(resources.getColor(R.color.black))
        tvSchool.setTextColor(resources.getColor(R.color.black))
        // For example, age 8 shows as "8岁". Copying that text into age lets the check pass without
        // opening the age dialog.
        tvAge.text = studentListBean.age.toString() + "岁"
        age = tvAge.text.toString()
        // Type 3 is the type initArraySchool gives the extra school entry. For such a student, the
        // typed school name goes into editSchool and tvSchool shows the fixed label.
        if (studentListBean.schoolType == 3) {
            setSchoolEditVisible(true)
            editSchool.setText(studentListBean.schoolName)
            strTvSchool = editSchool.text.toString()
            tvSchool.setText("其他学校")
        } else {
            setSchoolEditVisible(false)
            tvSchool.text = studentListBean.schoolName
            strTvSchool = tvSchool.text.toString()
        }
        updateSubmitState()
    }

    /**
     * 根据输入框输入的东西,更改[btnSubmit]的状态
     */
    private fun updateSubmitState() {
        val strEdName = editName.text.toString()
        val strEdSchool = editSchool.text.toString()
        val strEdGrade = editGrade.text.toString()
        val strEdClass = editClass.text.toString()

        //如果学校名称是手动输入的,判断学校名称
        if (editSchool.visibility == View.VISIBLE) {
            btnSubmit.isEnabled = (!TextUtils.isEmpty(strEdSchool) && !TextUtils.isEmpty(strEdName) && !TextUtils.isEmpty(strEdGrade)
                    && !TextUtils.isEmpty(strEdClass) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(strTvSchool))
        } else {
            btnSubmit.isEnabled = (!TextUtils.isEmpty(strEdName) && !TextUtils.isEmpty(strEdGrade) && !TextUtils.isEmpty(strEdClass) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(strTvSchool))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvIgnore -> showIgnoreDialog()
            R.id.tvAge -> showAgeDialog()
            R.id.btnSubmit -> {
                // If type is null, pressing submit does nothing.
                when (type) {
                    Type.BIND -> bindStudent()
                    Type.EDIT -> editStudent()
                    else -> {}
                }
            }
        }
    }

    /**
     * 绑定学生
     */
    private fun bindStudent() {
        val stuName = editName.text.toString()
        val grade = editGrade.text.toString()
        val classes = editClass.text.toString()
        val ageStr = tvAge.text.toString()
        // Drops the last character of the shown age and parses the rest, so "6岁" becomes 6. The
        // text comes from the age dialog (with its space removed) or from setEditData.
        var age = ageStr.substring(0, ageStr.length - 1).toInt()
        var schoolId = 0
        var schoolType = 0
        var schoolName = ""
        // With no pick in this screen, the request goes out with school type 0 and id 0.
        if (schoolPosition != -1) {
            schoolType = schoolList[schoolPosition].type
            schoolId = schoolList[schoolPosition].id
        }
        // For a type-3 school, the typed name is sent with id 0; for any other type, schoolName
        // stays empty.
        if (schoolType == 3) {
            schoolId = 0
            schoolName = editSchool.text.toString()
        }
        val ecardNum = editECard.text.toString()
        // On success it starts UserInfoIntentService, optionally opens the result page, then
        // finishes. On error it shows the server's info in a toast and keeps the form open so the
        // user can retry.
        repository.bindStudent(stuName, schoolType, schoolId, schoolName, age, grade, classes, ecardNum, object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(bean: EmptyBean?) {
                UserInfoIntentService.start(this@BindingActivity)
                if (endShowResult) {
                    ShowActivity.start(this@BindingActivity, ShowActivity.Type.SUBMIT, ShowActivity.REQUEST_CODE)
                }
                finish()
            }

            override fun onFinish() {
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtil.show(this@BindingActivity, bean?.info)
            }
        })
    }

    /**
     * 编辑学生资料
     */
    private fun editStudent() {
        val stuName = editName.text.toString()
        val grade = editGrade.text.toString()
        val classes = editClass.text.toString()
        val ageStr = tvAge.text.toString()
        var age = ageStr.substring(0, ageStr.length - 1).toInt()
        var schoolId = 0
        var schoolType = 0
        var schoolName = ""
        // Unlike bindStudent, this falls back to the school already stored on the student when
        // none was picked.
        if (schoolPosition != -1) {
            schoolType = schoolList[schoolPosition].type
            schoolId = schoolList[schoolPosition].id
        } else {
            schoolType = studentListBean.schoolType
            schoolId = studentListBean.schoolId
        }
        if (schoolType == 3) {
            schoolId = 0
            schoolName = editSchool.text.toString()
        }
        val ecardNum = editECard.text.toString()
        // studentListBean.id identifies which student record is changed.
        repository.editStudent(studentListBean.id, stuName, schoolType, schoolId, schoolName, age, grade, classes, ecardNum, object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(bean: EmptyBean?) {
                UserInfoIntentService.start(this@BindingActivity)
                ToastUtil.show(this@BindingActivity, "编辑成功!")
                // The caller, which started this screen with a request code, receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFinish() {
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtil.show(this@BindingActivity, bean?.info)
            }
        })
    }

    /**
     * 初始化年龄选择
     */
    private fun initArrayAge() {
        //初始化arrayAge
        for (i in 0 until arrayAge.size) {
            // Index i holds age i + 1 with a space before the unit: arrayAge[0] is "1 岁" and
            // arrayAge[99] is "100 岁".
            arrayAge[i] = "${i + 1} 岁"
        }
    }

    /**
     * 初始化学校选择,动态获取
     */
    private fun initArraySchool() {
        repository.getSchoolList(object : ListCallback<SchoolBean>() {
            override fun onSuccess(data: ListData<SchoolBean>?) {

                // This entry is appended after the server's schools, so it always comes last. Its
                // type 3 turns on manual name entry.
                val schoolBeanElse = SchoolBean()
                schoolBeanElse.name = "其他学校"
                schoolBeanElse.type = 3

                // If data or its list is null, the picker offers only the extra entry.
                data?.let {
                    it.list?.forEach {
                        schoolList.add(it)
                        arraySchool.add(it.name.toString())
                    }
                }
                schoolList.add(schoolBeanElse)
                arraySchool.add(schoolBeanElse.name)

                // The listener is attached here rather than in initListener, so the picker never
                // opens with empty lists. On error, tvSchool stays unclickable.
                tvSchool.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showSchoolDialog()
                    }
                })
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtil.show(this@BindingActivity, bean?.info)
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * 展示年龄选择Dialog
     */
    fun showAgeDialog() {
        // The same dialog class serves the school picker; it shows whatever string array is passed
        // under "array".
        val dialog = BottomSelectAgeDialog()
        //传输年龄数组到Dialog
        val bundle = Bundle()
        bundle.putStringArray("array", arrayAge)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "Dialog")
        // The listener is set after show; the dialog reports the chosen position through onSure.
        dialog.setOnAgeSelectListener(object : BottomSelectAgeDialog.OnAgeSelectListener {
            override fun onCancel(dialog: Dialog?) {
                dialog?.dismiss()
            }

            override fun onSure(dialog: Dialog?, position: Int) {
                // age keeps the spaced form ("6 岁"), while tvAge shows it without the space
                // ("6岁"), which is the form bindStudent and editStudent parse.
                age = arrayAge[position]
                tvAge.text = arrayAge[position]?.replace(" ", "")
                tvAge.setTextColor(resources.getColor(R.color.black))
                updateSubmitState()
                dialog?.dismiss()
            }
        })
    }

    /**
     * 展示学校选择Dialog
     */
    fun showSchoolDialog() {
        val dialog = BottomSelectAgeDialog()
        //传输学校数组到Dialog
        val bundle = Bundle()
        // Copies the names for the dialog; both lists are already filled, because this runs only
        // after the fetch succeeded.
        val array: Array<String> = arraySchool.toTypedArray()
        bundle.putStringArray("array", array)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "Dialog")
        dialog.setOnAgeSelectListener(object : BottomSelectAgeDialog.OnAgeSelectListener {
            override fun onCancel(dialog: Dialog?) {
                dialog?.dismiss()
            }

            override fun onSure(dialog: Dialog?, position: Int) {
                // The submit methods read this position to pick the school's type and id.
                schoolPosition = position
                val schoolBean = schoolList[position]
                tvSchool.text = schoolBean.name
                strTvSchool = schoolBean.name
                tvSchool.setTextColor(resources.getColor(R.color.black))
                // Picking a type-3 entry reveals editSchool. Picking any other entry hides it, and
                // updateSubmitState then ignores the typed name.
                if (schoolBean.type == 3) {
                    setSchoolEditVisible(true)
                } else {
                    setSchoolEditVisible(false)
                }
                updateSubmitState()
                dialog?.dismiss()
            }
        })
    }

    //编辑框内容变化,即时更新提交按钮状态
    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateSubmitState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * 控制学校编辑框显示
     */
    private fun setSchoolEditVisible(visible: Boolean?) {
        // viewSchool is always shown and hidden together with editSchool.
        if (visible!!) {
            editSchool.visibility = View.VISIBLE
            viewSchool.visibility = View.VISIBLE
        } else {
            editSchool.visibility = View.GONE
            viewSchool.visibility = View.GONE
        }
    }

    // Reachable only when isFirstBind made tvIgnore visible. Confirming opens MainActivity and
    // finishes without calling setResult.
    private fun showIgnoreDialog() {
        MaterialDialog.Builder(this)
                .content("确定跳过绑定？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        var intent = Intent(this@BindingActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                })
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Passed through the intent as a Serializable. It selects the title, whether the form is
    // pre-filled, and which submit path runs.
    enum class Type {
        //绑定学生
        BIND,
        //编辑学生资料
        EDIT,
    }
}
