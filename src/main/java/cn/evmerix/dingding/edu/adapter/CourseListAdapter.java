/*
 * Turns a list of course categories into one flat grid. setData lays each category out as a title
 * row followed by its courses, and getItemViewType tells the two kinds apart by the row object's
 * class. The span lookup installed on attach makes title rows fill the grid's width. Title rows
 * open the category's full list for the school set by setSchoolId, and course rows open that
 * course's detail.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.data.data.bean.course.CourseCategoryBean;
import cn.evmerix.data.data.bean.course.CourseListBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ui.course.CourseDetailActivity;
import cn.evmerix.dingding.edu.ui.course.CourseDetailedListActivity;
import cn.evmerix.libOss.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tab's list: each category is a full-width title row with "more", followed by its
 * courses two to a row.
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_COURSE = 1;

    private final Context context;
    // One entry per row: a CourseCategoryBean for a title row, a CourseListBean for a course.
    private final List<Object> rows = new ArrayList<>();
    /**
     * Sent with a category's "more" tap and stays 0 until setSchoolId is called. The click
     * listener reads the field at tap time, so rows already bound pick up a new value.
     */
    private int schoolId;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Rebuilds rows from scratch. Example: category A with courses c1, c2, c3 and category B with
     * none give rows [A, c1, c2, c3, B], so getItemCount is 5. A null list leaves rows empty, and
     * a null courseList leaves the category as a title alone.
     */
    public void setData(List<CourseCategoryBean> categoryList) {
        rows.clear();
        if (categoryList != null) {
            for (CourseCategoryBean category : categoryList) {
                rows.add(category);
                if (category.courseList != null) {
                    rows.addAll(category.courseList);
                }
            }
        }
        // The whole list changes at once, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof CourseCategoryBean ? TYPE_CATEGORY : TYPE_COURSE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A title row spans the whole width of the grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The lookup is installed only if the RecyclerView already has a GridLayoutManager
            // when this adapter is attached. The layout manager must therefore be set before the
            // adapter, and any other manager gets no lookup.
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a 2-span grid, rows [A, c1, c2, c3, B] give A the full width and c1 and
                    // c2 one cell each. c3 then sits alone on the next line, and B takes the full
                    // width again.
                    return getItemViewType(position) == TYPE_CATEGORY ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_course_category, parent, false));
        }
        return new CourseHolder(LayoutInflater.from(context).inflate(R.layout.item_course_grid_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was made for this row's view type, so the cast of rows.get(position) matches
        // its class.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).setData((CourseCategoryBean) rows.get(position));
        } else {
            ((CourseHolder) holder).setData((CourseListBean) rows.get(position));
        }
    }

    /**
     * Shows a category title. The "more" listener is set again on every bind, so a recycled holder
     * opens the category it now shows.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvMore;

        CategoryHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMore = itemView.findViewById(R.id.tvMore);
        }

        void setData(final CourseCategoryBean category) {
            tvTitle.setText(category.getName());
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null name goes to the list screen as an empty string.
                    CourseDetailedListActivity.Companion.start(context, schoolId, category.getId(),
                            category.getName() == null ? "" : category.getName());
                }
            });
        }
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;
        private final TextView tvTitle;
        private final TextView tvContent;

        CourseHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
        }

        void setData(final CourseListBean course) {
            // The drawable resource is passed to the loader as this cover's default image.
            ImageLoader.loadImage(context, course.getCoverImage(), ivImg, R.drawable.default_square_image_2);
            tvTitle.setText(course.getName());
            tvContent.setText(course.getIntroduce());
            // Set on every bind, so a recycled card opens the course it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.Companion.start(context, course.getId());
                }
            });
        }
    }
}
