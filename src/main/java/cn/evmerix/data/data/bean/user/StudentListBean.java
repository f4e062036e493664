/*
 * One student: real name, school, grade and class as text, and age, each with a getter;
 * schoolType, schoolId and outid are read as fields.
 */
package cn.evmerix.data.data.bean.user;

public class StudentListBean {

    public int id;
    public String realName;
    public String schoolName;
    public String grade;
    public String classes;
    public int age;
    public int schoolType;
    public int schoolId;
    public String outid;

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGrade() {
        return grade;
    }

    public String getClasses() {
        return classes;
    }

    public int getAge() {
        return age;
    }
}
