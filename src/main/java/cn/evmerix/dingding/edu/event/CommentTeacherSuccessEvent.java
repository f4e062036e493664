package cn.evmerix.dingding.edu.event;

/**
 * Posted when a teacher review is submitted; the order detail screen closes on it.
 */
public class CommentTeacherSuccessEvent {
}
