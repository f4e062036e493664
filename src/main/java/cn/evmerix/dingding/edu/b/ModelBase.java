package cn.evmerix.dingding.edu.b;

/**
 * Declares no members, so subclasses inherit only what Object provides.
 */
public class ModelBase {
}
