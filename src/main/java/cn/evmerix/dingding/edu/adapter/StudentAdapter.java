/*
 * Lists students in a RecyclerView with one StudentItemView per row, showing the name and a line
 * built from school, grade, class and age. Row taps go to clickListener, and the edit and untie
 * buttons go to actionListener. Each handler passes the row position captured at bind time. Both
 * listeners must be set before the first tap, since the handlers call them directly.
 */
package cn.evmerix.dingding.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.data.data.bean.user.StudentListBean;
import cn.evmerix.dingding.edu.view.StudentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童列表 Adapter.
 */
public class StudentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StudentListBean> students = new ArrayList<>();
    /**
     * Public and also settable through setClickListener; both routes write the same field, and the
     * same holds for actionListener.
     */
    public StudentClickListener clickListener;
    public StudentActionListener actionListener;

    public StudentAdapter(Context context) {
        this.context = context;
    }

    public void setStudents(List<StudentListBean> students) {
        // Stored by reference without notifying, so the caller must refresh the adapter. A null
        // list (a profile without students) counts as empty.
        this.students = students;
    }

    public List<StudentListBean> getStudents() {
        return students;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row gets the same view.
        return createHolder(viewGroup, viewType);
    }

    /**
     * viewType is not used; each call builds a new StudentItemView with the adapter's context.
     */
    public StudentViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new StudentViewHolder(new StudentItemView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StudentViewHolder) holder, position);
    }

    /**
     * Text and handlers are both reset on every bind, so a recycled row never keeps the previous
     * student's data or position.
     */
    public void bindHolder(StudentViewHolder holder, final int position) {
        holder.bindData(students.get(position));
        holder.bindActions(position);
    }

    @Override
    public int getItemCount() {
        return students == null ? 0 : students.size();
    }

    public void setClickListener(StudentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActionListener(StudentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        StudentItemView studentView;

        StudentViewHolder(View itemView) {
            super(itemView);
            studentView = (StudentItemView) itemView;
        }

        public void bindActions(final int position) {

            studentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position stays right only if the list is not changed without
                    // refreshing the adapter.
                    clickListener.onItemClick(position);
                }
            });

            studentView.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onEdit(position);
                }
            });


            studentView.setUntieClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUntie(position);
                }
            });

        }

        public void bindData(StudentListBean student) {
            studentView.setName(student.getRealName());
            // A school "A" in grade 3, class 2, aged 8 gives "A 3 2 8岁"; a null reference field
            // prints as "null".
            studentView.setMessage(String.format("%s %s %s %s岁", student.getSchoolName(), student.getGrade(), student.getClasses(), student.getAge()));
        }
    }

    /**
     * 接口：学生编辑  退出关联接口
     */
    public interface StudentActionListener {
        void onEdit(int position);

        void onUntie(int position);
    }

    /**
     * 接口：学生管理 item 的点击事件，用于子项的点击接口传递
     */
    public interface StudentClickListener {
        void onItemClick(int position);
    }
}
