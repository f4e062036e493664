/*
 * Holds no fields, so any JSON object deserialises to an empty instance.
 */
package cn.evmerix.data.data.bean.message;

public class MessageCourseInfoBean {


}
