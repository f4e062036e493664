/*
 * Empty class with no fields or methods, so nothing in it runs.
 */
package cn.evmerix.dingding.edu.view;

public class ViewPlaceholder {
}
