/*
 * Declares an empty class; instances hold no state or behaviour.
 */
package cn.evmerix.dingding.edu.event;

public class ExtraData {
}
