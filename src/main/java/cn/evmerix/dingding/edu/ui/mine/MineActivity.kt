/*
 * Shows the signed-in user's profile (avatar, nickname, speciality tags, introduction and bound
 * students) and lets the user edit each part. setData fetches the user from UserApi, stores it in
 * UserSession, posts a Token event and repaints the views. It runs from onCreate, from onResume
 * and after every successful edit, so the screen always settles on the server's copy. onClick
 * sends each row tap to a MaterialDialog or the photo picker, and each dialog callback makes a
 * UserApi call. On success the callbacks update strName, strSynopsis or goodnessList, and those
 * fields prefill the next dialog.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.JsonUtil
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.user.UserAvatarBean
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.user.UserApi
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.StudentAdapter
import cn.evmerix.dingding.edu.event.Token
import cn.evmerix.dingding.edu.ui.user.BindingActivity
import cn.evmerix.libOss.glide.ImageLoader
import cn.evmerix.libOss.photo.PhotoPicker
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

/**
 * Profile screen for the signed-in user. Type decides whether the teacher-only speciality and
 * summary rows are visible. Edits are sent through UserApi and then the profile is
 * refetched.
 */
class MineActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * STUDENT hides the speciality row, the summary row and viewName. TEACHER makes all three
     * visible again.
     */
    enum class Type {
        STUDENT,
        TEACHER
    }
    /**
     * Filled from the "type" extra in onCreate and passed to setMineType. A null value leaves
     * whatever visibility the layout sets.
     */
    var type: Type? = null
    private var studentItemAdapter: StudentAdapter? = null
    /**
     * Holds the last non-blank introduction. setData overwrites it only when the server returns
     * non-blank text, so a blank reply keeps the previous string.
     */
    var strSynopsis = ""
    /**
     * Holds the last non-blank nickname and prefills the nickname dialog after being trimmed.
     */
    var strName = ""
    /**
     * Holds the speciality tags, which feed the flow layout and are joined back into one string to
     * prefill the tag dialog.
     */
    var goodnessList: List<String> = listOf()
    private val mRepository = UserApi()

    companion object {
        // Stores the type as a Serializable under the "type" key, the same key onCreate reads
        // back.
        fun start(context: Context, type: Type) {
            val intent = Intent(context, MineActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        // The picker is initialised before the listeners are attached, so a tap on the avatar row
        // can open it straight away.
        initPhotoPickerHelper()
        initHead()
        initListener()
        // The adapter has to exist before setData's callback runs. Otherwise the safe calls on
        // studentItemAdapter would quietly drop the student list.
        initRecyclerView()

        if (intent != null) {
            val bundle = intent.extras
            type = bundle!!.getSerializable("type") as Type?
            setMineType(type)
        }
        setData()
    }

    private fun setData() {
        mRepository.getUserInfo(object : ObjectCallback<UserBean>() {
            override fun onSuccess(data: UserBean?) {
                // Caches the fetched user and broadcasts a Token event before any view is updated,
                // so other subscribers see the fresh data as well.
                UserSession.saveUser(data)
                EventBus.getDefault().post(Token())
                ImageLoader.loadImage(this@MineActivity, data?.avatar, findViewById<CircleImageView>(R.id.cvAvatar), R.drawable.ic_default_avatar)

                // Only a non-blank nickname replaces the placeholder and switches the colour to
                // black1. A nickname of "  " leaves the placeholder styling untouched.
                if (data?.nickname != null && data.nickname.trim() != "") {
                    findViewById<TextView>(R.id.tvName).setTextColor(resources.getColor(R.color.black1))
                    findViewById<TextView>(R.id.tvName).setText(data?.nickname)
                    strName = data?.nickname.toString()
                }
                if (data?.introduce != null && data.introduce.trim() != "") {
                    findViewById<TextView>(R.id.tvSynopsis).setTextColor(resources.getColor(R.color.black1))
                    findViewById<TextView>(R.id.tvSynopsis).setText(data?.introduce)
                    strSynopsis = data?.introduce.toString()
                }
                // An empty or null speciality list skips this step, so the flow layout keeps
                // showing the tags it already had.
                if (data?.specialityList != null && data.specialityList.size > 0) {
                    goodnessList = data.specialityList
                    setFlowlayoutData(goodnessList)
                }


                // The list is replaced on every fetch. This is how the list picks up changes made
                // in BindingActivity when onResume calls setData.
                studentItemAdapter?.setStudents(data?.studentList)
                studentItemAdapter?.notifyDataSetChanged()
            }

            override fun onError(data: ApiErrorBean?) {
                ToastUtil.show(this@MineActivity, data?.info)
            }

            override fun onFinish() {}
        })
    }

    private fun initHead() {
        headBar.setTitle("我的资料")
        headBar.setBackClickListener(View.OnClickListener { finish() })
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.layoutAvatar).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutName).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutGoodness).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutSummary).setOnClickListener(this)
        findViewById<Button>(R.id.BindingStudent).setOnClickListener(this)
        findViewById<TagFlowLayout>(R.id.flowlayout).setOnClickListener(this)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        studentItemAdapter = StudentAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = studentItemAdapter
        // Tapping a student row does nothing; only the action buttons respond.
        studentItemAdapter?.setClickListener(object:StudentAdapter.StudentClickListener{
            override fun onItemClick(position: Int) {

            }
        })
        studentItemAdapter?.setActionListener(object:StudentAdapter.StudentActionListener{
            override fun onUntie(position: Int) {
                showIsUntie(position)
            }
            override fun onEdit(position: Int) {
                // The student at this position is serialized to JSON and opened in
                // BindingActivity's EDIT mode. The BIND button on the main screen passes an empty
                // string instead.
                val strJson:String = JsonUtil.toJson(studentItemAdapter?.students?.get(position))
                BindingActivity.start(this@MineActivity,BindingActivity.Type.EDIT,false,strJson,BindingActivity.REQUEST_CODE,false)
            }
        })
    }

    private fun setMineType(type: Type?) {
        // The when covers every enum value and null, so it is exhaustive without an else branch.
        when (type) {
            MineActivity.Type.STUDENT -> {
                findViewById<RelativeLayout>(R.id.layoutGoodness).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layoutSummary).visibility = View.GONE
                findViewById<View>(R.id.viewName).visibility = View.GONE
            }
            MineActivity.Type.TEACHER -> {
                findViewById<RelativeLayout>(R.id.layoutGoodness).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layoutSummary).visibility = View.VISIBLE
                findViewById<View>(R.id.viewName).visibility = View.VISIBLE
            }
            null -> {}
        }
    }

    // 修改头像
    private val SELECT_PHOTO = 1

    /**
     * Runs once per onCreate, with the application context rather than the activity.
     */
    private fun initPhotoPickerHelper() {
        PhotoPicker.initialize(application)
    }

    private fun openPhoto() {
        // Opens the picker in single-image mode under SELECT_PHOTO, the same code onActivityResult
        // checks for.
        PhotoPicker.open(this, SELECT_PHOTO, 1, PhotoPicker.Type.SINGLE_IMG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled only when both the request code and RESULT_OK match, so a cancelled
        // pick does nothing.
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO) {
            if (data != null) {
                val strList = PhotoPicker.getPhotoPaths(this, data)
                if (strList != null) {
                    // Only the first returned path is uploaded. The avatar is drawn at once from
                    // the returned src, and then setData refetches the whole profile.
                    mRepository.uploadAvatar(strList[0], object : ObjectCallback<UserAvatarBean>() {
                        override fun onSuccess(data: UserAvatarBean?) {
                            ImageLoader.loadImage(this@MineActivity, data?.src, findViewById<CircleImageView>(R.id.cvAvatar), R.drawable.ic_default_avatar)
                            setData()
                            ToastUtil.show(this@MineActivity, "修改成功!")
                        }

                        override fun onError(data: ApiErrorBean?) {
                            ToastUtil.show(this@MineActivity, data?.info)
                        }

                        override fun onFinish() {

                        }
                    })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // onCreate is followed by onResume, so the first display triggers two fetches. Returning
        // from BindingActivity or the picker triggers another one.
        setData()


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutAvatar -> {
                openPhoto()
            }
            R.id.layoutName -> {
                // The nickname dialog accepts 0 to 12 characters and starts with the trimmed
                // strName. Passing false as allowEmptyInput disables the confirm button while the
                // field is empty.
                MaterialDialog.Builder(this).title("修改昵称").inputType(InputType.TYPE_CLASS_TEXT).inputRange(0, 12)
                        .input("请输入昵称", strName.trim(), false,
                                object : MaterialDialog.InputCallback {
                                    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                        // Input made only of spaces gets past the allowEmptyInput
                                        // check. It trims to "", so the callback shows a toast and
                                        // returns without sending a request.
                                        val str = input.toString().trim()
                                        if (StringUtils.isEmpty(str)) {
                                            ToastUtil.show(this@MineActivity, "请输入昵称")
                                            return
                                        }

                                        // The dialog is dismissed in onFinish, after the request
                                        // ends, rather than as soon as the user confirms.
                                        mRepository.editNickname(str.trim(), object : ObjectCallback<EmptyBean>() {
                                            override fun onSuccess(data: EmptyBean?) {
                                                findViewById<TextView>(R.id.tvName).setTextColor(resources.getColor(R.color.black1))
                                                // The view shows the raw input, but strName keeps
                                                // the trimmed form, so a nickname typed as " Tom "
                                                // is saved and stored as "Tom". The setData call
                                                // that follows repaints the view with the server's
                                                // value.
                                                findViewById<TextView>(R.id.tvName).setText(input)
                                                strName = str
                                                setData()
                                                ToastUtil.show(this@MineActivity, "修改成功!")
                                            }
                                            override fun onError(data: ApiErrorBean?) {
                                                ToastUtil.show(this@MineActivity, data?.info)
                                            }
                                            override fun onFinish() {
                                                dialog.dismiss()
                                            }
                                        })
                                    }
                                }).positiveText("确定").negativeText("取消").show()
            }
            R.id.layoutGoodness -> {
                showGoodnessDialog()
            }
            // Tapping the tag area opens the same editor as tapping the speciality row.
            R.id.flowlayout -> {
                showGoodnessDialog()
            }
            R.id.layoutSummary -> {
                showSynopsisDialog()
            }
            R.id.BindingStudent -> {
                BindingActivity.start(this, BindingActivity.Type.BIND,false,"",BindingActivity.REQUEST_CODE,false)
            }
        }
    }

    /**
     * Builds a new TagAdapter on each call, inflating one item_tag_mine_view TextView per tag.
     */
    private fun setFlowlayoutData(list: List<String>) {
        findViewById<TagFlowLayout>(R.id.flowlayout).adapter = object : TagAdapter<String>(list) {

            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = LayoutInflater.from(this@MineActivity).inflate(R.layout.item_tag_mine_view, findViewById<TagFlowLayout>(R.id.flowlayout), false) as TextView
                tv.text = s

                return tv
            }
        }

        // Selecting any tag opens the editor instead of toggling a selection.
        findViewById<TagFlowLayout>(R.id.flowlayout).setOnSelectListener { selectPosSet ->  showGoodnessDialog()
        }
    }

    private fun showIsUntie(position:Int) {
        // Asks for confirmation first, so unbindStudent runs only after the user confirms.
        MaterialDialog.Builder(this).content("是否解除绑定？").positiveText("确定").negativeText("取消")
                .onPositive(object :MaterialDialog.SingleButtonCallback{
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        unbindStudent(position)
                        dialog.dismiss()
                    }
                }).show()
    }

    // 特长
    private fun showGoodnessDialog() {
        // The 0 to 15 character limit applies to the whole space-separated string, not to each
        // tag, and the field starts with the joined current tags.
        MaterialDialog.Builder(this).title("编辑特长标签").inputType(InputType.TYPE_CLASS_TEXT).inputRange(0, 15)
                .input("添加标签,多个标签可用空格隔开",getStringGoodnessList(),
                        object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                // A non-empty string is sent to the server untouched; the trimming
                                // and splitting happen only locally after success.
                                if (!StringUtils.isEmpty(input.toString())) {
                                    mRepository.editSpeciality(input.toString(), object : ObjectCallback<EmptyBean>() {
                                        override fun onSuccess(data: EmptyBean?) {
                                            // Splits on runs of whitespace after trimming. For
                                            // example, " drawing  chess " becomes ["drawing",
                                            // "chess"]. goodnessList is then refetched by setData.
                                            goodnessList = input.toString().trim().split("\\s+".toRegex()).dropLastWhile({ it.isEmpty() })
                                            // 更新flowlayout
                                            setFlowlayoutData(goodnessList)
                                            setData()
                                            ToastUtil.show(this@MineActivity, "修改成功!")
                                        }

                                        override fun onError(data: ApiErrorBean?) {
                                            ToastUtil.show(this@MineActivity, data?.info)
                                        }

                                        override fun onFinish() {
                                        }

                                    })
                                }else{
                                    ToastUtils.showToast("输入不能为空",this@MineActivity)
                                }

                                // Unlike the nickname dialog, this one closes right after
                                // confirming, even while the request is still pending or after the
                                // empty-input toast.
                                dialog.dismiss()
                            }
                        }).positiveText("确定").negativeText("取消").show()
    }


    /**
     * Every tag gets a leading space, so ["a", "b"] becomes " a b". The save path trims that space
     * off again.
     */
    private fun getStringGoodnessList(): String {
        val stringBuffer = StringBuffer()
        for (value in goodnessList) {
            stringBuffer.append(" " + value)
        }
        return stringBuffer.toString()
    }

    private fun showSynopsisDialog() {
        // Multi-line input of up to 100 characters, prefilled with strSynopsis.
        MaterialDialog.Builder(this).title("编辑简介").inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE).inputRange(0, 100)
                .positiveText("确定").negativeText("取消")
                .input("描述下自己吧", strSynopsis,
                        object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                // The introduction is not trimmed, so leading and trailing spaces
                                // are sent as typed.
                                val str = input.toString()
                                if (StringUtils.isEmpty(str)) {
                                    ToastUtil.show(this@MineActivity, "请输入简介")
                                    return
                                }

                                mRepository.editIntroduce(str, object : ObjectCallback<EmptyBean>() {
                                    override fun onSuccess(data: EmptyBean?) {
                                        findViewById<TextView>(R.id.tvSynopsis).setTextColor(resources.getColor(R.color.black1))
                                        findViewById<TextView>(R.id.tvSynopsis).text = str
                                        strSynopsis = str
                                        setData()
                                        ToastUtil.show(this@MineActivity, "修改成功!")
                                    }
                                    override fun onError(data: ApiErrorBean?) {
                                        ToastUtil.show(this@MineActivity, data?.info)
                                    }
                                    override fun onFinish() {

                                    }
                                })
                            }
                        }).show()
    }

    private fun unbindStudent(position:Int) {
        // If the adapter or the student at that position is missing, the id falls back to 0.
        val id = studentItemAdapter?.students?.get(position)?.id ?: 0
        mRepository.unbindStudent(id, object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(bean: EmptyBean?) {
                // The student is removed locally by index instead of refetching. This relies on
                // the adapter's list being unchanged since the dialog captured the position.
                studentItemAdapter?.students?.removeAt(position)
                studentItemAdapter?.notifyDataSetChanged()
                ToastUtil.show(this@MineActivity, "解绑成功")
            }

            override fun onError(data: ApiErrorBean?) {
                ToastUtil.show(this@MineActivity, data?.info)
            }

            override fun onFinish() {
            }
        })
    }

}
