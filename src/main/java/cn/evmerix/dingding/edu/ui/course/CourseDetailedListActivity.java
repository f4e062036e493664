/*
 * Shows one school category's courses as a paged list, with two check-box drop-downs that filter
 * the list by subject and by grade. Companion.start passes the school id, title and category id as
 * extras, and loadData reads them back, requests the first page and separately loads the course
 * info that fills both drop-downs. Picking a drop-down row looks up the id at the same position in
 * mCourseInfoBean's subject or grade list, stores it in mSubjectId or mGradeId and refreshes the
 * list. The refresh and load-more requests both use those two ids and the extras, so every list
 * request carries the current filter. Each popup is sized to its widest entry and shifted so it is
 * centred under its check box.
 */
package cn.evmerix.dingding.edu.ui.course;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evmerix.base.util.DensityUtil;
import cn.evmerix.data.data.bean.course.CourseInfoBean;
import cn.evmerix.data.data.bean.course.CourseListBean;
import cn.evmerix.data.data.bean.course.GradeListBean;
import cn.evmerix.data.data.bean.course.SubjectListBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.provider.course.CourseRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.evmerix.dingding.edu.adapter.CourseDetailListAdapter;
import cn.evmerix.dingding.edu.adapter.index.PopupWindowAdapter;
import cn.evmerix.dingding.edu.base.BaseVLayoutLoadmoreActivity;
import cn.evmerix.dingding.edu.base.PageListBuilder;
import cn.evmerix.dingding.edu.model.PopWindowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseDetailedListActivity extends BaseVLayoutLoadmoreActivity<CourseListBean>
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Holds the static start helper, so callers can launch the screen without building the Intent
     * themselves.
     */
    public static final Companion Companion = new Companion();
    /**
     * Read from the "categoryId" extra in loadData, with -1 when the extra is absent, and sent
     * with every course-info and list request.
     */
    private int mCategoryId;
    private CourseDetailListAdapter mCourseDetailListAdapter;
    /**
     * Set to whatever the course-info request returns, null included. The popup click handlers
     * index its subjectList and gradeList by row position, which works because the popup name
     * lists are built from those same lists in the same order.
     */
    private CourseInfoBean mCourseInfoBean;
    /**
     * One repository per activity, released in onDestroy.
     */
    private CourseRepository mCourseRepository = new CourseRepository();
    private String mName;
    /**
     * Read from the "schoolId" extra, with -1 when it is absent.
     */
    private int mSchoolId;
    private ListPopupWindow mSubjectPopupWindow;
    private PopupWindowAdapter mSubjectPopupWindowAdapter;
    /**
     * Widest subject entry in pixels. Within this class only subjectPopupWindowWidth raises it,
     * and nothing here lowers it, so a later, narrower data set keeps the old width.
     */
    private int mSubjectPopupWindowMaxWidth;
    /**
     * 0 means no subject filter. It also falls back to 0 when the selected row cannot be resolved
     * from mCourseInfoBean.
     */
    private int mSubjectId;
    /**
     * 0 means no grade filter. When both this and mSubjectId are 0, requests go through
     * loadCourseListByCategory.
     */
    private int mGradeId;
    private ListPopupWindow mYearPopupWindow;
    private PopupWindowAdapter mYearPopupWindowAdapter;
    private int mYearPopupWindowMaxWidth;
    @NotNull
    private final ArrayList<PopWindowBean> mSubjectNames = new ArrayList();
    @NotNull
    private final ArrayList<PopWindowBean> mYearNames = new ArrayList();
    /**
     * Lazily created map from Integer view id to View, used by getViewById.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The extra keys here must match the keys loadData reads. A missing int extra is read back
         * as -1.
         */
        public final void start(@NotNull Context context, int schoolId, int categoryId, @NotNull String name) {
            Intent intent = new Intent(context, CourseDetailedListActivity.class);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("name", name);
            intent.putExtra("categoryId", categoryId);
            context.startActivity(intent);
        }
    }

    public final void initHead() {
        // The head bar's back button just finishes the activity.
        getHeadBar().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CourseDetailedListActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        // The list adapter has to exist before getVLayoutConfig registers it. Both popups and
        // their adapters have to exist before the course-info callback fills them.
        initHead();
        this.mCourseDetailListAdapter = new CourseDetailListAdapter((Context) this);
        initCoursePopWindow();
        initYearPopWindow();
        initListener();
    }

    @Override
    @NotNull
    public PageListBuilder.PageListConfig getVLayoutConfig() {
        // Wires the recycler view and the course adapter into the paging builder. The data loader
        // only toggles placeholder and list visibility; its onError and onFinish do nothing here.
        PageListBuilder.PageListConfig build = PageListBuilder.create().setRecyclerView((RecyclerView) getViewById(R.id.recyclerView)).addItemOrFooter(this.mCourseDetailListAdapter, true).setDataLoader(new ListCallback<CourseListBean>() {
            @Override
            public void onSuccess(@Nullable ListData<CourseListBean> data) {
                // An empty first page shows the placeholder text instead of the list; an empty
                // later page keeps the rows already shown.
                if (data != null) {
                    List<CourseListBean> list = data.getList();
                    // Example: a refresh that returns 0 courses while the base class reports page
                    // index 1 hides the list and shows tv_default.
                    if (list != null && list.size() == 0 && getPageIndex(false) == 1) {
                        TextView tv_default = (TextView) CourseDetailedListActivity.this.getViewById(R.id.tv_default);
                        tv_default.setVisibility(View.VISIBLE);
                        RecyclerView recyclerView = (RecyclerView) CourseDetailedListActivity.this.getViewById(R.id.recyclerView);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                }
                // Null data, a null list, a non-empty list or an empty later page end here and show the list.
                TextView tv_default = (TextView) CourseDetailedListActivity.this.getViewById(R.id.tv_default);
                tv_default.setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) CourseDetailedListActivity.this.getViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(@Nullable ApiErrorBean error) {
            }

            @Override
            public void onFinish() {
            }
        }).build();
        return build;
    }

    public final void setMSubjectPopupWindowMaxWidth(int i) {
        this.mSubjectPopupWindowMaxWidth = i;
    }

    public final int getMSubjectPopupWindowMaxWidth() {
        return this.mSubjectPopupWindowMaxWidth;
    }

    public final void setMYearPopupWindowMaxWidth(int i) {
        this.mYearPopupWindowMaxWidth = i;
    }

    public final int getMYearPopupWindowMaxWidth() {
        return this.mYearPopupWindowMaxWidth;
    }

    @NotNull
    public final ArrayList<PopWindowBean> getMSubjectNames() {
        return this.mSubjectNames;
    }

    @NotNull
    public final ArrayList<PopWindowBean> getMYearNames() {
        return this.mYearNames;
    }

    /**
     * Unlike the year popup, this one gets no anchor here. subjectPopupWindowWidth sets the anchor
     * once the subject data arrive.
     */
    private final void initCoursePopWindow() {
        Context context = (Context) this;
        this.mSubjectPopupWindow = new ListPopupWindow(context);
        this.mSubjectPopupWindowAdapter = new PopupWindowAdapter(context, R.layout.item_popwindow, this.mSubjectNames);
        ListPopupWindow listPopupWindow = this.mSubjectPopupWindow;
        if (listPopupWindow != null) {
            listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_popwindos));
        }
        ListPopupWindow listPopupWindow2 = this.mSubjectPopupWindow;
        if (listPopupWindow2 != null) {
            listPopupWindow2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    CourseInfoBean courseInfoBean;
                    List<SubjectListBean> list;
                    SubjectListBean subjectListBean2;
                    List<SubjectListBean> list2;
                    SubjectListBean subjectListBean;
                    // Row position i is used as an index into subjectList because mSubjectNames
                    // was built from that list in order. For example, tapping the third row reads
                    // subjectList.get(2).getId(). A null bean, list or entry gives 0.
                    CourseDetailedListActivity.this.mSubjectId = ((courseInfoBean = CourseDetailedListActivity.this.mCourseInfoBean) == null || (list2 = courseInfoBean.subjectList) == null || (subjectListBean = list2.get(i)) == null) ? 0 : subjectListBean.getId();
                    ListPopupWindow mSubjectPopupWindow = CourseDetailedListActivity.this.mSubjectPopupWindow;
                    if (mSubjectPopupWindow != null) {
                        // Dismissing fires the dismiss listener below, which unchecks the box so
                        // that the next tap checks it and reopens the popup.
                        mSubjectPopupWindow.dismiss();
                    }
                    CheckBox check_box_course = (CheckBox) CourseDetailedListActivity.this.getViewById(R.id.check_box_course);
                    CourseInfoBean courseInfoBean2 = CourseDetailedListActivity.this.mCourseInfoBean;
                    // The check box label becomes the chosen subject's name, or null when the
                    // lookup fails.
                    check_box_course.setText((courseInfoBean2 == null || (list = courseInfoBean2.subjectList) == null || (subjectListBean2 = list.get(i)) == null) ? null : subjectListBean2.getName());
                    PopupWindowAdapter mSubjectPopupWindowAdapter = CourseDetailedListActivity.this.mSubjectPopupWindowAdapter;
                    if (mSubjectPopupWindowAdapter != null) {
                        // Marks the chosen row in the adapter.
                        mSubjectPopupWindowAdapter.selectItem(i);
                    }
                    // Reloads from the first page using the new mSubjectId together with the
                    // current mGradeId.
                    CourseDetailedListActivity.this.onRefreshRequested();
                }
            });
        }
        ListPopupWindow listPopupWindow3 = this.mSubjectPopupWindow;
        if (listPopupWindow3 != null) {
            listPopupWindow3.setAdapter(this.mSubjectPopupWindowAdapter);
        }
        ListPopupWindow listPopupWindow4 = this.mSubjectPopupWindow;
        if (listPopupWindow4 != null) {
            listPopupWindow4.setDropDownGravity(Gravity.CENTER_VERTICAL);
        }
        ListPopupWindow listPopupWindow5 = this.mSubjectPopupWindow;
        if (listPopupWindow5 != null) {
            // Modal, so a tap outside closes the popup, and that also runs the dismiss listener.
            listPopupWindow5.setModal(true);
        }
        ListPopupWindow listPopupWindow6 = this.mSubjectPopupWindow;
        if (listPopupWindow6 != null) {
            // Pushes the popup 80dp, converted to pixels, down from its anchor.
            listPopupWindow6.setVerticalOffset((int) DensityUtil.dp2px(80.0f, context));
        }
        ListPopupWindow listPopupWindow7 = this.mSubjectPopupWindow;
        if (listPopupWindow7 != null) {
            // However the popup closes (by a row tap, an outside tap or onClick), the check box is
            // unchecked so its checked state matches the popup's visibility.
            listPopupWindow7.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    CheckBox check_box_course = (CheckBox) CourseDetailedListActivity.this.getViewById(R.id.check_box_course);
                    check_box_course.setChecked(false);
                }
            });
        }
        CheckBox check_box_course = (CheckBox) getViewById(R.id.check_box_course);
        // This activity is registered as a global layout listener. onGlobalLayout removes it after
        // the first layout pass.
        check_box_course.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // Sizes the popup to its widest entry and centres it under the course check box
    private final void subjectPopupWindowWidth(ArrayList<PopWindowBean> arrayList) {
        // Each entry is inflated into the row layout and measured with spec 0 (unspecified), which
        // gives the text's natural width. Example: entries measuring 120, 200 and 150 with a
        // previous max of 0 leave the max at 200. An empty list leaves it unchanged.
        for (PopWindowBean bean : arrayList) {
            View inflate = View.inflate(this, R.layout.item_popwindow, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_name);
            textView.setText(bean.getName());
            textView.measure(0, 0);
            int i;
            if (this.mSubjectPopupWindowMaxWidth > textView.getMeasuredWidth()) {
                i = this.mSubjectPopupWindowMaxWidth;
            } else {
                i = textView.getMeasuredWidth();
            }
            this.mSubjectPopupWindowMaxWidth = i;
        }
        ListPopupWindow listPopupWindow = this.mSubjectPopupWindow;
        if (listPopupWindow != null) {
            // Makes the popup exactly as wide as the widest entry.
            listPopupWindow.setWidth(this.mSubjectPopupWindowMaxWidth);
        }
        ListPopupWindow listPopupWindow2 = this.mSubjectPopupWindow;
        if (listPopupWindow2 != null) {
            // Anchors the popup to the course check box, so the offsets below are relative to that
            // box.
            listPopupWindow2.setAnchorView((CheckBox) getViewById(R.id.check_box_course));
        }
        ((CheckBox) getViewById(R.id.check_box_course)).measure(0, 0);
        CheckBox check_box_course = (CheckBox) getViewById(R.id.check_box_course);
        // This is the measured width, because the box may not be laid out yet. onGlobalLayout uses
        // the laid-out width instead.
        int measuredWidth = check_box_course.getMeasuredWidth();
        ListPopupWindow listPopupWindow3 = this.mSubjectPopupWindow;
        if (listPopupWindow3 != null) {
            // A negative half of the width difference centres the popup on the box. Example: a
            // 200px popup over a 120px box gives -(80/2) = -40, shifting it 40px left. Integer
            // division truncates, so 201 and 120 also give -40.
            listPopupWindow3.setHorizontalOffset(-((this.mSubjectPopupWindowMaxWidth - measuredWidth) / 2));
        }
    }

    /**
     * Same setup as the subject popup, except the anchor is set here at init rather than when data
     * arrive.
     */
    private final void initYearPopWindow() {
        Context context = (Context) this;
        this.mYearPopupWindow = new ListPopupWindow(context);
        this.mYearPopupWindowAdapter = new PopupWindowAdapter(context, R.layout.item_popwindow, this.mYearNames);
        ListPopupWindow listPopupWindow = this.mYearPopupWindow;
        if (listPopupWindow != null) {
            listPopupWindow.setAdapter(this.mYearPopupWindowAdapter);
        }
        ListPopupWindow listPopupWindow2 = this.mYearPopupWindow;
        if (listPopupWindow2 != null) {
            listPopupWindow2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_popwindos));
        }
        ListPopupWindow listPopupWindow3 = this.mYearPopupWindow;
        if (listPopupWindow3 != null) {
            listPopupWindow3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    CourseInfoBean courseInfoBean;
                    List<GradeListBean> list;
                    GradeListBean gradeListBean2;
                    List<GradeListBean> list2;
                    GradeListBean gradeListBean;
                    // Position i indexes gradeList, matching the order in which mYearNames was
                    // built. A null bean, list or entry gives 0.
                    CourseDetailedListActivity.this.mGradeId = ((courseInfoBean = CourseDetailedListActivity.this.mCourseInfoBean) == null || (list2 = courseInfoBean.gradeList) == null || (gradeListBean = list2.get(i)) == null) ? 0 : gradeListBean.getId();
                    ListPopupWindow mYearPopupWindow = CourseDetailedListActivity.this.mYearPopupWindow;
                    if (mYearPopupWindow != null) {
                        mYearPopupWindow.dismiss();
                    }
                    CheckBox check_box_year = (CheckBox) CourseDetailedListActivity.this.getViewById(R.id.check_box_year);
                    CourseInfoBean courseInfoBean2 = CourseDetailedListActivity.this.mCourseInfoBean;
                    // The check box label becomes the chosen grade's name, or null when the lookup
                    // fails.
                    check_box_year.setText((courseInfoBean2 == null || (list = courseInfoBean2.gradeList) == null || (gradeListBean2 = list.get(i)) == null) ? null : gradeListBean2.getName());
                    PopupWindowAdapter mYearPopupWindowAdapter = CourseDetailedListActivity.this.mYearPopupWindowAdapter;
                    if (mYearPopupWindowAdapter != null) {
                        mYearPopupWindowAdapter.selectItem(i);
                    }
                    // Reloads using the new mGradeId together with the current mSubjectId.
                    CourseDetailedListActivity.this.onRefreshRequested();
                }
            });
        }
        ListPopupWindow listPopupWindow4 = this.mYearPopupWindow;
        if (listPopupWindow4 != null) {
            listPopupWindow4.setDropDownGravity(Gravity.CENTER_VERTICAL);
        }
        ListPopupWindow listPopupWindow5 = this.mYearPopupWindow;
        if (listPopupWindow5 != null) {
            listPopupWindow5.setModal(true);
        }
        ListPopupWindow listPopupWindow6 = this.mYearPopupWindow;
        if (listPopupWindow6 != null) {
            // Pushes the popup 80dp, converted to pixels, down from its anchor.
            listPopupWindow6.setVerticalOffset((int) DensityUtil.dp2px(80.0f, context));
        }
        ListPopupWindow listPopupWindow7 = this.mYearPopupWindow;
        if (listPopupWindow7 != null) {
            listPopupWindow7.setAnchorView((CheckBox) getViewById(R.id.check_box_year));
        }
        ListPopupWindow listPopupWindow8 = this.mYearPopupWindow;
        if (listPopupWindow8 != null) {
            // Keeps the year box unchecked whenever its popup closes, by any path.
            listPopupWindow8.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    CheckBox check_box_year = (CheckBox) CourseDetailedListActivity.this.getViewById(R.id.check_box_year);
                    check_box_year.setChecked(false);
                }
            });
        }
        CheckBox check_box_year = (CheckBox) getViewById(R.id.check_box_year);
        // The same listener instance is also registered on the course box. onGlobalLayout removes
        // it from both.
        check_box_year.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // Sizes the popup to its widest entry and centres it under the year check box
    private final void yearPopupWindowWidth(ArrayList<PopWindowBean> arrayList) {
        // Takes the widest natural text width across the entries, as in subjectPopupWindowWidth.
        // An empty list leaves the previous maximum in place.
        for (PopWindowBean bean : arrayList) {
            View inflate = View.inflate(this, R.layout.item_popwindow, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_name);
            textView.setText(bean.getName());
            textView.measure(0, 0);
            int i;
            if (this.mYearPopupWindowMaxWidth > textView.getMeasuredWidth()) {
                i = this.mYearPopupWindowMaxWidth;
            } else {
                i = textView.getMeasuredWidth();
            }
            this.mYearPopupWindowMaxWidth = i;
        }
        ListPopupWindow listPopupWindow = this.mYearPopupWindow;
        if (listPopupWindow != null) {
            listPopupWindow.setWidth(this.mYearPopupWindowMaxWidth);
        }
        ((CheckBox) getViewById(R.id.check_box_year)).measure(0, 0);
        CheckBox check_box_year = (CheckBox) getViewById(R.id.check_box_year);
        int measuredWidth = check_box_year.getMeasuredWidth();
        ListPopupWindow listPopupWindow2 = this.mYearPopupWindow;
        if (listPopupWindow2 != null) {
            // Centres the popup under the year box. Example: a 180px popup over a 100px box gives
            // -40.
            listPopupWindow2.setHorizontalOffset(-((this.mYearPopupWindowMaxWidth - measuredWidth) / 2));
        }
    }

    // Re-centres both popups once the check boxes have their laid-out widths, then stops listening
    @Override
    public void onGlobalLayout() {
        // Uses laid-out widths rather than measured ones. If course info has not arrived yet, the
        // max widths are still 0. For example, a 120px box then gives -(0 - 120)/2 = +60. The
        // later *PopupWindowWidth calls overwrite that offset.
        CheckBox check_box_course = (CheckBox) getViewById(R.id.check_box_course);
        int courseWidth = check_box_course.getWidth();
        CheckBox check_box_year = (CheckBox) getViewById(R.id.check_box_year);
        int yearWidth = check_box_year.getWidth();
        ListPopupWindow listPopupWindow = this.mSubjectPopupWindow;
        if (listPopupWindow != null) {
            listPopupWindow.setHorizontalOffset(-((this.mSubjectPopupWindowMaxWidth - courseWidth) / 2));
        }
        ListPopupWindow listPopupWindow2 = this.mYearPopupWindow;
        if (listPopupWindow2 != null) {
            listPopupWindow2.setHorizontalOffset(-((this.mYearPopupWindowMaxWidth - yearWidth) / 2));
        }
        CheckBox check_box_course2 = (CheckBox) getViewById(R.id.check_box_course);
        // The listener is removed from both observers after the first callback, so only one layout
        // pass re-centres the popups. Later centring comes only from the *PopupWindowWidth
        // methods.
        check_box_course2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CheckBox check_box_year2 = (CheckBox) getViewById(R.id.check_box_year);
        check_box_year2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    private final void initListener() {
        ((CheckBox) getViewById(R.id.check_box_course)).setOnClickListener(this);
        ((CheckBox) getViewById(R.id.check_box_year)).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        // A CheckBox toggles its checked state before its click listener runs, so isChecked below
        // is already the new state.
        Integer clickedId = view != null ? Integer.valueOf(view.getId()) : null;
        // A course-box tap falls through to the code after this block. A year-box tap is handled
        // inside. Any other id, or a null view, does nothing.
        if (clickedId == null || clickedId.intValue() != R.id.check_box_course) {
            if (clickedId != null && clickedId.intValue() == R.id.check_box_year) {
                CheckBox check_box_year = (CheckBox) getViewById(R.id.check_box_year);
                // Checked means the tap opened the drop-down; unchecked means it closed it.
                if (check_box_year.isChecked()) {
                    ListPopupWindow listPopupWindow = this.mYearPopupWindow;
                    if (listPopupWindow != null) {
                        listPopupWindow.show();
                        return;
                    }
                    return;
                }
                ListPopupWindow listPopupWindow2 = this.mYearPopupWindow;
                if (listPopupWindow2 != null) {
                    listPopupWindow2.dismiss();
                    return;
                }
                return;
            }
            return;
        }
        CheckBox check_box_course = (CheckBox) getViewById(R.id.check_box_course);
        // Shows the subject popup when the tap checked the box, and dismisses it otherwise.
        if (check_box_course.isChecked()) {
            ListPopupWindow listPopupWindow3 = this.mSubjectPopupWindow;
            if (listPopupWindow3 != null) {
                listPopupWindow3.show();
                return;
            }
            return;
        }
        ListPopupWindow listPopupWindow4 = this.mSubjectPopupWindow;
        if (listPopupWindow4 != null) {
            listPopupWindow4.dismiss();
        }
    }

    @Override
    public void loadData() {
        // A missing extra leaves -1, which is sent unchanged to the repository.
        this.mSchoolId = getIntent().getIntExtra("schoolId", -1);
        this.mName = getIntent().getStringExtra("name");
        this.mCategoryId = getIntent().getIntExtra("categoryId", -1);
        // The first list request is sent before any filter exists, so with both ids at 0 it goes
        // through loadCourseListByCategory.
        onRefreshRequested();
        getHeadBar().setTitle(this.mName);
        // Course info is loaded as a separate request, so the list and the filter bars can fill in
        // either order.
        loadCourseInfo();
    }

    private final void loadCourseInfo() {
        this.mCourseRepository.loadCourseInfo(this.mSchoolId, this.mCategoryId, new ObjectCallback<CourseInfoBean>() {
            @Override
            public void onSuccess(@Nullable CourseInfoBean object) {
                List<SubjectListBean> subjectList;
                List<GradeListBean> gradeList;
                // Stored before the checks below, because setSubjectPopupWindowData and
                // setYearPopWindowData read this field rather than the callback argument.
                CourseDetailedListActivity.this.mCourseInfoBean = object;
                // A null result or a null list counts as size 0, which hides the subject filter
                // bar.
                if (((object == null || (subjectList = object.subjectList) == null) ? 0 : subjectList.size()) > 0) {
                    LinearLayout ll_course = (LinearLayout) CourseDetailedListActivity.this.getViewById(R.id.ll_course);
                    ll_course.setVisibility(View.VISIBLE);
                    CourseDetailedListActivity.this.setSubjectPopupWindowData();
                } else {
                    LinearLayout ll_course2 = (LinearLayout) CourseDetailedListActivity.this.getViewById(R.id.ll_course);
                    ll_course2.setVisibility(View.GONE);
                }
                // Same rule for grades. With no grades the year bar is hidden and its popup is
                // never filled.
                if (((object == null || (gradeList = object.gradeList) == null) ? 0 : gradeList.size()) > 0) {
                    LinearLayout ll_year = (LinearLayout) CourseDetailedListActivity.this.getViewById(R.id.ll_year);
                    ll_year.setVisibility(View.VISIBLE);
                    CourseDetailedListActivity.this.setYearPopWindowData();
                    return;
                }
                LinearLayout ll_year2 = (LinearLayout) CourseDetailedListActivity.this.getViewById(R.id.ll_year);
                ll_year2.setVisibility(View.GONE);
            }

            @Override
            public void onError(@Nullable ApiErrorBean error) {
                // Toasts the error's info text, or null when no error object came back.
                ToastUtil.show(CourseDetailedListActivity.this, error != null ? error.getInfo() : null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Rebuilds mYearNames in place from gradeList, copying only the names and clearing selection.
     * Ids are not copied: the click handler recovers them by position.
     */
    private final void setYearPopWindowData() {
        this.mYearNames.clear();
        CourseInfoBean courseInfoBean = this.mCourseInfoBean;
        if (courseInfoBean != null) {
            List<GradeListBean> list = courseInfoBean.gradeList;
            if (list != null) {
                for (GradeListBean it : list) {
                    PopWindowBean popWindowBean = new PopWindowBean();
                    popWindowBean.setName(it.getName());
                    popWindowBean.setSelect(false);
                    this.mYearNames.add(popWindowBean);
                }
            }
        }
        PopupWindowAdapter yearAdapter = this.mYearPopupWindowAdapter;
        if (yearAdapter != null) {
            // Passes the same list the adapter was built with, so the adapter receives its own
            // backing list again.
            yearAdapter.setData(this.mYearNames);
        }
        // Sizing runs only after the names are in place, since it measures each entry.
        yearPopupWindowWidth(this.mYearNames);
    }

    /**
     * Rebuilds mSubjectNames in place from subjectList. Ids are recovered later by position in the
     * click handler.
     */
    private final void setSubjectPopupWindowData() {
        this.mSubjectNames.clear();
        CourseInfoBean courseInfoBean = this.mCourseInfoBean;
        if (courseInfoBean != null) {
            List<SubjectListBean> list = courseInfoBean.subjectList;
            if (list != null) {
                for (SubjectListBean it : list) {
                    PopWindowBean popWindowBean = new PopWindowBean();
                    popWindowBean.setName(it.getName());
                    popWindowBean.setSelect(false);
                    this.mSubjectNames.add(popWindowBean);
                }
            }
        }
        PopupWindowAdapter subjectAdapter = this.mSubjectPopupWindowAdapter;
        if (subjectAdapter != null) {
            subjectAdapter.setData(this.mSubjectNames);
        }
        // The popup width and horizontal offset are recomputed from the new names.
        subjectPopupWindowWidth(this.mSubjectNames);
    }

    @Override
    public void onRefreshRequested() {
        // Only the unfiltered state uses the category request. If either id is set, both ids go to
        // the subject request. Example: subject 7 with grade 0 sends subjectId 7 and gradeId 0.
        if (this.mSubjectId == 0 && this.mGradeId == 0) {
            // Refresh passes getPageIndex(true) and the refresh callback. Load-more passes
            // getPageIndex(false) and the load-more callback.
            this.mCourseRepository.loadCourseListByCategory(this.mSchoolId, this.mCategoryId, getPageIndex(true), getPageSize(), createRefreshCallback());
        } else {
            this.mCourseRepository.loadCourseListBySubject(this.mSchoolId, this.mCategoryId, this.mSubjectId, this.mGradeId, getPageIndex(true), getPageSize(), createRefreshCallback());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the same filter rule as onRefreshRequested, so later pages follow the current
        // filter.
        if (this.mSubjectId == 0 && this.mGradeId == 0) {
            this.mCourseRepository.loadCourseListByCategory(this.mSchoolId, this.mCategoryId, getPageIndex(false), getPageSize(), createLoadMoreCallback());
        } else {
            this.mCourseRepository.loadCourseListBySubject(this.mSchoolId, this.mCategoryId, this.mSubjectId, this.mGradeId, getPageIndex(false), getPageSize(), createLoadMoreCallback());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the repository after the base class has torn down.
        this.mCourseRepository.onDestroy();
    }

    public View getViewById(int id) {
        // The cache map is created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null lookup result is stored in the map but never returned from it, because get yields
        // null. Ids missing from the layout therefore hit findViewById on every call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public void clearViewCache() {
        // Empties the cache, so the next getViewById calls query findViewById again.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout containing recyclerView, tv_default, ll_course, ll_year and the two check boxes
        // used above.
        return R.layout.activity_course_detailed_list;
    }
}
