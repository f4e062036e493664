package cn.evmerix.data.data.bean;

/**
 * Reply of the calls that only report success or failure.
 */
public class EmptyBean {
}
