/*
 * Empty class body; an instance carries no information beyond its type.
 */
package cn.evmerix.dingding.edu.event;

public class Marker {
}
