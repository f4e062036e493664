package cn.evmerix.dingding.edu.b;

/**
 * Holds no data, so any instance is interchangeable with another one.
 */
public class ExtraData {
}
