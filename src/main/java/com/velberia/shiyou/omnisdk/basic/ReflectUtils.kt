package com.velberia.shiyou.omnisdk.basic

/**
 * Calls a method by name on an object, matching the arguments by count and type.
 */
class ReflectUtils private constructor(private val type: Class<*>, private var target: Any?) {

    companion object {
        fun reflect(target: Any): ReflectUtils = ReflectUtils(target.javaClass, target)
    }

    /** Uses the no-argument constructor when the type has one; otherwise keeps the object given. */
    fun newInstance(): ReflectUtils {
        type.declaredConstructors.firstOrNull { it.parameterTypes.isEmpty() }?.let {
            it.isAccessible = true
            target = it.newInstance()
        }
        return this
    }

    fun method(name: String, vararg args: Any?): Any? {
        val method = generateSequence<Class<*>>(type) { it.superclass }
            .flatMap { it.declaredMethods.asSequence() }
            .firstOrNull { m ->
                m.name == name && m.parameterTypes.size == args.size &&
                    m.parameterTypes.indices.all { args[it] == null || wrap(m.parameterTypes[it]).isInstance(args[it]) }
            } ?: throw NoSuchMethodException("$name in ${type.name}")
        method.isAccessible = true
        return method.invoke(target, *args)
    }

    private fun wrap(c: Class<*>): Class<*> = if (c.isPrimitive) c.kotlin.javaObjectType else c
}
