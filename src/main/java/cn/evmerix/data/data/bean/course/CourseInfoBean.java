/*
 * Groups a course category with its subject and grade lists as public fields.
 */
package cn.evmerix.data.data.bean.course;

import java.util.List;

public class CourseInfoBean {

    public CourseCategoryBean courseCategory;
    public List<SubjectListBean> subjectList;
    public List<GradeListBean> gradeList;
}
