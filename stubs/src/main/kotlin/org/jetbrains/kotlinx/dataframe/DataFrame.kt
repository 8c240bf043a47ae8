// Stand-in for kotlinx-dataframe (called members only): a frame of named columns, each column its
// values and their type; with Infer.Type the type is the closest class that all non-null values share.
package org.jetbrains.kotlinx.dataframe

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import org.jetbrains.kotlinx.dataframe.api.Infer

interface DataFrame<out T> {
    fun columnNames(): List<String>

    /** The column named [columnName]; throws IllegalArgumentException when there is none. */
    operator fun get(columnName: String): DataColumn<*>
}

interface DataColumn<out T> {
    fun name(): String
    fun values(): List<T>
    fun type(): KType

    companion object {
        fun <T> create(name: String, values: List<T>, type: KType, infer: Infer = Infer.None): DataColumn<T> =
            ValueColumn(name, values, if (infer == Infer.Type) inferType(values, type) else type)
    }
}

private class ValueColumn<T>(private val name: String, private val values: List<T>, private val type: KType) : DataColumn<T> {
    override fun name() = name
    override fun values() = values
    override fun type() = type
}

private class ClassType(override val classifier: KClass<*>, override val isMarkedNullable: Boolean) : KType {
    override val arguments: List<KTypeProjection> get() = emptyList()
    override val annotations: List<Annotation> get() = emptyList()
    override fun toString() = classifier.qualifiedName + if (isMarkedNullable) "?" else ""
}

private fun inferType(values: List<*>, given: KType): KType {
    val present = values.filterNotNull()
    if (present.isEmpty()) return given
    var cls: Class<*> = present.first().javaClass
    // Only superclasses are climbed here, so an Int and a String give Any; the library's inference
    // also looks at shared interfaces.
    while (present.any { !cls.isInstance(it) }) cls = cls.superclass ?: Any::class.java
    return ClassType(cls.kotlin, present.size < values.size)
}
