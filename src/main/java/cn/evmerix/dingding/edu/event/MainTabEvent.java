/*
 * Event object with one public flag, false until something sets it.
 */
package cn.evmerix.dingding.edu.event;

public class MainTabEvent {

    public boolean loaded;
}
