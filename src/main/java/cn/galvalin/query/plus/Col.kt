package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.Table
import cn.galvalin.query.util.StringUtils
import java.io.Serializable
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.FunctionAdapter

/**
 * References to an entity's column, such as `User::id`. Each table slot of a join has a type of its
 * own, so the on() overloads stay apart. The entity is taken as `T & Any`, so a slot typed
 * nullable (Col1<T1?>) takes the same references.
 */
fun interface Col<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface Col1<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface Col2<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface Col3<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface Col4<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface Col5<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface Col6<T> : Serializable {
    fun get(t: T & Any): Any?
}

fun interface ColNew<T> : Serializable {
    fun get(t: T & Any): Any?
}

/**
 * Stands in a type slot for a table that is joined under an alias.
 */
class Alias

fun toTable(clazz: Class<*>): Table = Table(StringUtils.camelToSnake(clazz.simpleName))

@JvmName("classToTable")
fun Class<*>.toTable(): Table = toTable(this)

/**
 * The column a property reference names; its table is the alias when one is given, else the table
 * of the property's class.
 */
@JvmName("columnToField")
fun Serializable.toField(alias: String? = null): Field {
    val reference = (this as FunctionAdapter).functionDelegate as CallableReference
    val owner = (reference.owner as ClassBasedDeclarationContainer).jClass
    return Field(alias ?: toTable(owner).name, StringUtils.camelToSnake(reference.name))
}

fun toField(column: Serializable, alias: String? = null): Field = column.toField(alias)
