package com.zaltazo.socket233.core.structs

/**
 * 带类型的 Map key, 按 name 判等
 */
data class TypeKey<T>(val name: String)
