/*
 * Collects a feedback text, a contact and up to four optional photos, then sends them through
 * PersonalService. A submit tap first checks that the contact is a phone number or an email. With
 * no photos it sends the feedback at once. Otherwise tempList gets one entry per photo, and
 * startUploadPhotos and uploadPhoto call each other to upload pending photos one by one before
 * createFeedBack joins the returned names. The uploading flag blocks overlapping photo submits,
 * and failCount limits retries.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ValidateUtils
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.mine.UploadFeedbackBean
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.PhotoGridAdapter
import cn.evmerix.libOss.photo.PhotoPicker
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 留言反馈：填写反馈内容和联系方式，可附带图片，图片上传完成后提交反馈。
 */
class FeedBackActivity : BaseHeadActivity() {

    // Counts upload errors over the whole life of the activity, since nothing resets it. Once it
    // passes 8, every later upload error ends the chain instead of retrying.
    private var failCount = 0

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    private var selectPhotoAdapter: PhotoGridAdapter? = null
    private val mRepository = PersonalService()

    // Request code passed to PhotoPicker.open and matched again in onActivityResult.
    private val SELECT_PHOTO: Int = 0x01
    // Maximum number of photos the adapter accepts; it matches the four grid columns.
    private val SELECT_PHOTO_NUM = 4
    // Holds one entry per selected photo, in the adapter's order. An empty src marks a photo not
    // yet uploaded, and this order sets the order of the names sent.
    private val tempList = ArrayList<UploadFeedbackBean>()
    // True from a submit's first upload until its feedback request ends or its uploads give up.
    private var uploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        initPhotoPickerHelper()
        initHead()
        initListener()
        initRecyclerView()
    }

    private fun initPhotoPickerHelper() {
        PhotoPicker.initialize(application)
    }

    private fun initHead() {
        headBar.setTitle("留言反馈")
        headBar.setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initListener() {
        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The enabled button only means both fields are non-empty, so the contact format
                // is checked here before any upload.
                if (!checkContact()) return
                val photoList = selectPhotoAdapter?.photoList
                if (null == photoList || photoList.size <= 0) {
                    createFeedBack()
                } else {
                    // Ignores taps while an upload chain runs, so a second tap cannot start a
                    // parallel chain.
                    if (uploading) return
                    // A new submit keeps the current photos already uploaded and queues the rest.
                    val uploaded = tempList.filter { !StringUtils.isEmpty(it.src) }
                    tempList.clear()
                    for (path in photoList) {
                        // Example: photos A, B and C were picked and only A uploaded before the
                        // chain gave up. The user then removes B and taps again, so tempList
                        // becomes A (src kept) and C (new), and only C is uploaded.
                        val item = uploaded.firstOrNull { it.originPath == path } ?: UploadFeedbackBean()
                        item.originPath = path
                        tempList.add(item)
                    }
                    uploading = true
                    startUploadPhotos()
                }
            }
        })

        edit_feedback.addTextChangedListener(feedBackTextWatcher)
        editWay.addTextChangedListener(wayTextWatcher)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Adding a photo opens the picker with the number of slots left; deleting one re-checks
        // the button.
        selectPhotoAdapter = PhotoGridAdapter(this, object : PhotoGridAdapter.PhotoGridListener {
            override fun onAddPhoto(photoSurplus: Int) {
                openPhotoPicker(photoSurplus)
            }

            override fun onDeletePhoto() {
                setBtnEnable()
            }
        }, SELECT_PHOTO_NUM)
        recyclerView.adapter = selectPhotoAdapter
    }

    private fun openPhotoPicker(photoSurplus: Int) {
        PhotoPicker.open(this, SELECT_PHOTO, photoSurplus, PhotoPicker.Type.MULTI_IMG)
    }


    // 编辑框输入时
    private val feedBackTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Shows the current character count against 200; this line only displays the count and
            // does not enforce it.
            tv_show_sum.text = String.format("%s/200", s.toString().length)
            setBtnEnable()
        }
    }
    private val wayTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            setBtnEnable()
        }
    }

    // 设置按钮enable
    private fun setBtnEnable() {
        // Both fields must be non-empty for the button to be enabled.
        btnSubmit.isEnabled = checkWay() && checkFeedBack()
    }

    private fun checkWay(): Boolean {
        val editWay = editWay.text.toString()
        if (StringUtils.isEmpty(editWay)) return false
        return true
    }

    private fun checkFeedBack(): Boolean {
        val feed_back = edit_feedback.text.toString()
        if (StringUtils.isEmpty(feed_back)) return false
        return true
    }

    private fun checkContact(): Boolean {
        val contact = editWay.text.toString()
        if (ValidateUtils.isPhoneNumber(contact) || ValidateUtils.isEmail(contact)) return true
        ToastUtil.show(this, "请输入正确的手机号码或邮箱")
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick comes back with no data or a non-OK result and is ignored.
        if (data == null || resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            SELECT_PHOTO -> {
                // 选照片。
                val photoPaths: List<String>? = PhotoPicker.getPhotoPaths(this, data)
                if (null != photoPaths) {
                    selectPhotoAdapter?.addPhotos(photoPaths)
                    setBtnEnable()
                }
            }
        }
    }

    private fun startUploadPhotos() {
        // Uploads only the first entry with an empty src and returns. Each success calls this
        // again, so three photos give three sequential uploads and then one createFeedBack.
        for ((index, item) in tempList.withIndex()) {
            if (StringUtils.isEmpty(item.src)) {
                uploadPhoto(index)
                return
            }
        }
        createFeedBack()
    }

    private fun uploadPhoto(index: Int) {
        val item = tempList[index]
        mRepository.uploadFeedbackData(
                item.originPath,
                object : ObjectCallback<UploadFeedbackBean>() {
                    override fun onSuccess(bean: UploadFeedbackBean?) {
                        // The index stays valid for the chain, because tempList is only rebuilt on
                        // a tap while uploading is false.
                        tempList[index].name = bean?.name
                        tempList[index].src = bean?.src
                        startUploadPhotos()
                    }

                    override fun onError(error: ApiErrorBean?) {
                        // On error, the next startUploadPhotos picks the same photo again, since
                        // its src is still empty.
                        failCount++
                        if (failCount > 8) {
                            // Clears the flag so a later tap can resume, keeping the photos
                            // already uploaded.
                            uploading = false
                            ToastUtil.show(this@FeedBackActivity, "图片上传失败，请稍后重试")
                        } else {
                            startUploadPhotos()
                        }
                    }

                    override fun onFinish() {
                    }
                })
    }


    private fun createFeedBack() {
        var feed_back = edit_feedback.text.toString()

        var contact = editWay.text.toString()

        // Adds a comma before each name and then drops the first character. For example, names a
        // and b give ",a,b" and then "a,b"; an empty list sends "".
        var photoNameStr = StringBuilder("")
        if (tempList.size > 0) {
            for (item in tempList) {
                photoNameStr.append(",").append(item.name)
            }
            photoNameStr = StringBuilder(photoNameStr.substring(1))
        }

        mRepository.createFeedback(
                feed_back, contact, photoNameStr.toString(),
                object : ObjectCallback<EmptyBean>() {
                    override fun onSuccess(t: EmptyBean?) {
                        ToastUtil.show(this@FeedBackActivity, "提交成功，感谢您的反馈！")
                        finish()
                    }

                    override fun onError(error: ApiErrorBean?) {
                        ToastUtil.show(this@FeedBackActivity, error?.info)
                    }

                    override fun onFinish() {
                        // Runs after success or error, so a failed feedback request lets the user
                        // submit again without re-uploading photos.
                        uploading = false
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
