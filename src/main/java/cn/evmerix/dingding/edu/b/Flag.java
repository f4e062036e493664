package cn.evmerix.dingding.edu.b;

/**
 * Has no state, so only its presence or type can carry meaning.
 */
public class Flag {
}
