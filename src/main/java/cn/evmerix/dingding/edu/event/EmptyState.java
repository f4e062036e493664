/*
 * Empty class with no fields or methods; it carries no data.
 */
package cn.evmerix.dingding.edu.event;

public class EmptyState {
}
