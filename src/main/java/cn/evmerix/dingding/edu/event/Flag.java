/*
 * Empty public class with no members; nothing is stored in it.
 */
package cn.evmerix.dingding.edu.event;

public class Flag {
}
