package com.zaltazo.skilltree.ioc.constant;

/**
 * SINGLETON is the Provider default; PROTOTYPE builds a fresh object on each get.
 */
public enum ProvideType {

    /**
     * 单例模式 ( 默认 )
     */
    SINGLETON,

    /**
     * 全新模式. 获取对象自动new 一个
     */
    PROTOTYPE,

}
