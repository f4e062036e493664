/*
 * Empty class with no members; instances carry no value or state.
 */
package cn.evmerix.dingding.edu.event;

public class Token {
}
