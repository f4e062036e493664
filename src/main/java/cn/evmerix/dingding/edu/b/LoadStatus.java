package cn.evmerix.dingding.edu.b;

/**
 * Single flag. loaded is false until something sets it.
 */
public class LoadStatus {

    public boolean loaded;
}
