/*
 * Final empty class, so it cannot be subclassed and holds nothing.
 */
package cn.evmerix.dingding.edu.event;

public final class StudentInfoEvent {
}
