/*
 * Defines an empty class; it has no fields, constructors or methods.
 */
package cn.evmerix.dingding.edu.event;

public class ItemHolder {
}
