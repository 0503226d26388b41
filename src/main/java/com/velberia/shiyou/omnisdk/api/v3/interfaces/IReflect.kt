package com.velberia.shiyou.omnisdk.api.v3.interfaces

/**
 * 反射模块，主要为了反射子渠道方法用
 */
interface IReflect {

    /**
     * 获取子渠道是否支持此通用API
     */
    fun isMethodSupported(methodName: String): Boolean

    /**
     * 反射调用子渠道实现的通用API
     */
    fun invokeMethod(methodName: String, vararg objects: Any?)

}
