package cn.evmerix.dingding.edu.bean

/**
 * Row type of HomeTabAdapter, which shows one fixed row and reads no data from it.
 */
class TestBean
