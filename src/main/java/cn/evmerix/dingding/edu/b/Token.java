package cn.evmerix.dingding.edu.b;

/**
 * Declares nothing, so every instance is identical apart from its identity.
 */
public class Token {
}
