/*
 * Hosts the app's four main tab screens in one container and switches between them by hiding the
 * visible fragment and showing the one chosen in a bottom RadioGroup, with currentFragment
 * recording which one is showing. During creation it wires the home fragment's school changes to
 * the course and mine fragments, adds the fragments, styles the status bar, asks for runtime
 * permissions and starts a one-shot location request whose city goes to the home fragment. A
 * permission grant restarts that request. While alive it is registered on the default EventBus, so
 * other screens can switch it to the course tab or toggle the unread badge. Leaving needs two back
 * presses within two seconds.
 */
package cn.evmerix.dingding.edu.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.dingding.edu.MyApplication
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.event.JumpToMainTab
import cn.evmerix.dingding.edu.event.MainTabEvent
import cn.evmerix.dingding.edu.ui.course.CourseFragment
import cn.evmerix.dingding.edu.ui.index.IndexFragment
import cn.evmerix.dingding.edu.ui.message.MessageFragment
import cn.evmerix.dingding.edu.ui.mine.MineFragment
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppCompatActivity() {
    private var homeFragment = IndexFragment()
    private var courseFragment = CourseFragment()
    private var messageFragment = MessageFragment()
    private var mineFragment = MineFragment()

    /**
     * The fragment the tab listener hides before showing the next one; it starts as home because
     * initFragments leaves only home visible.
     */
    private var currentFragment: BaseFragment = homeFragment

    /**
     * Created in initMap, which runs after initPermissions, so the grant listener and onDestroy
     * use safe calls; if a grant arrives before the client exists, nothing happens there and
     * initMap starts the request itself.
     */
    var mLocationClient: AMapLocationClient? = null

    // Deliberately does not call super
    override fun onSaveInstanceState(outState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registered here and unregistered in onDestroy so both event handlers below run only
        // while the activity exists.
        EventBus.getDefault().register(this)
        setupHomeCallback()
        initFragments()
        // The light status bar flag used in applyFullScreen needs API 23, so older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= 23)
            applyFullScreen(this)
        initPermissions()
        initMap()
    }


    /**
     * 设置全透模式
     */
    private fun applyFullScreen(activity: Activity) {
        // The mainStatus view is stretched to the status bar's height so that content drawn under
        // the transparent bar is pushed below it.
        val main_status = findViewById<ImageView>(R.id.mainStatus)
        val layoutParams = main_status.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = getStatusBarHeight()
        main_status.layoutParams = layoutParams
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        // Lets the layout extend under the status bar, asks for dark status icons and keeps the
        // layout stable when system bars change.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        // The window must draw system bar backgrounds for the transparent statusBarColor below to
        // have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 获取状态栏的高度
     */
    fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        // Looks up the platform's own dimension by name; a result of 0 means it was not found, so
        // the height stays 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    private fun setupHomeCallback() {
        // A school chosen on the home tab is passed on to the course and mine fragments; the
        // message fragment is not told.
        homeFragment.setOnSchoolChangeListener(object : IndexFragment.OnSchoolChangeListener {
            override fun onSchoolChanged(schoolId: Int) {
                courseFragment.setSchoolId(schoolId)
                mineFragment.setSchoolId(schoolId)
            }
        })
    }

    private fun initMap() {
        mLocationClient = AMapLocationClient(MyApplication.getInstance())
        val myListener = object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    // Only a zero error code is treated as a valid fix, and only then is its city
                    // handed to the home fragment.
                    if (amapLocation.errorCode == 0) {
                        homeFragment.setLocation(amapLocation.city)
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo())
                    }
                }
            }
        }
        mLocationClient?.setLocationListener(myListener)
        val option = AMapLocationClientOption()
        // Battery-saving mode, with the address needed for the city, a single fix, and cached
        // results allowed.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        option.setNeedAddress(true)
        option.setOnceLocation(true)
        option.setLocationCacheEnable(true)
        mLocationClient?.setLocationOption(option)
        // Stopping first drops any request already in progress, so startLocation always begins a
        // fresh one.
        mLocationClient?.stopLocation()
        mLocationClient?.startLocation()
    }

    private fun initFragments() {
        // All four fragments share one container and stay attached; switching tabs only changes
        // their visibility, so each keeps its state.
        supportFragmentManager.beginTransaction().add(R.id.mainFragmentLayout, homeFragment, "home").commit()
        supportFragmentManager.beginTransaction().add(R.id.mainFragmentLayout, courseFragment, "course").commit()
        supportFragmentManager.beginTransaction().add(R.id.mainFragmentLayout, messageFragment, "message").commit()
        supportFragmentManager.beginTransaction().add(R.id.mainFragmentLayout, mineFragment, "mine").commit()
        currentFragment = homeFragment
        // These transactions run in the order they were committed, after the adds, leaving home as
        // the only visible fragment.
        supportFragmentManager.beginTransaction().hide(courseFragment).commit()
        supportFragmentManager.beginTransaction().hide(messageFragment).commit()
        supportFragmentManager.beginTransaction().hide(mineFragment).commit()
        findViewById<RadioGroup>(R.id.mainRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            supportFragmentManager.beginTransaction().hide(currentFragment).commit()
            // Each branch compares the checked id with a tab button's id, updates currentFragment
            // and shows that fragment.
            if (checkedId == findViewById<RadioButton>(R.id.mainTabHome).id) {
                currentFragment = homeFragment
                supportFragmentManager.beginTransaction().show(homeFragment).commit()
            } else
                if (checkedId == findViewById<RadioButton>(R.id.mainTabCourse).id) {
                    currentFragment = courseFragment
                    supportFragmentManager.beginTransaction().show(courseFragment).commit()
                } else
                    if (checkedId == findViewById<RadioButton>(R.id.mainTabMessage).id) {
                        currentFragment = messageFragment
                        supportFragmentManager.beginTransaction().show(messageFragment).commit()
                    } else
                        if (checkedId == findViewById<RadioButton>(R.id.mainTabMine).id) {
                            currentFragment = mineFragment
                            supportFragmentManager.beginTransaction().show(mineFragment).commit()
                        }
        }
    }

    /**
     * A grant restarts the location request, since the first start in initMap may have run before
     * location permission existed; a denial does nothing.
     */
    private val permissionListener = object : PermissionListener {
        override fun onPermissionGranted() {
            mLocationClient?.stopLocation()
            mLocationClient?.startLocation()
        }

        override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
        }
    }

    private fun initPermissions() {
        // Requests storage, camera, phone state and both location permissions at once; on denial
        // the dialog shows the message with a cancel button and a button to the system settings.
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setGotoSettingButton(true)
                .setGotoSettingButtonText("去设置")
                .setDeniedCloseButtonText("取消")
                .setDeniedMessage("使用应用需要授权以下权限")
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .check()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(indexItem: JumpToMainTab) {
        // Only index 1 is handled: clicking the course button checks it, and the RadioGroup
        // listener then switches fragments. Any other index is ignored.
        when (indexItem.index) {
            1 -> {
                findViewById<RadioButton>(R.id.mainTabCourse).performClick()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: MainTabEvent) {
        // A true flag shows the unread tip and a false one hides it without leaving space.
        if (status.loaded) {
            findViewById<TextView>(R.id.main_unread_number_tip)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.main_unread_number_tip)?.visibility = View.GONE
        }
    }

    /**
     * Time of the back press that last showed the exit hint; 0 means none has yet.
     */
    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the hint; a second at 11500 ms is within 2000 ms and
        // exits; one at 12500 ms instead shows the hint again and resets the time.
        if (lastBackPressTime == 0L || currentTime - lastBackPressTime > 2000) {
            ToastUtil.show(this, "再按一次返回键退出" + resources.getString(R.string.app_name))
            lastBackPressTime = currentTime
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The client is stopped before onDestroy releases it.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    companion object {
        fun backToHomeMain(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP closes whatever sits above an existing MainActivity in its task, and
            // NEW_TASK allows a context that is not an activity to start it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
