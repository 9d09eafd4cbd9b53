/*
 * Declares an open, empty class that subclasses may extend.
 */
package cn.galvalin.query.plus

open class QueryProPlusWhere
