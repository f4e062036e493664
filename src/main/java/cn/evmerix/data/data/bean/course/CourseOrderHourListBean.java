package cn.evmerix.data.data.bean.course;

public class CourseOrderHourListBean {
}
