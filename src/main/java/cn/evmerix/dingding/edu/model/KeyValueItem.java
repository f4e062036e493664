/*
 * A plain pair of an int type and a String value, in public fields.
 */
package cn.evmerix.dingding.edu.model;

public class KeyValueItem {
    public int type;
    public String value;
}
