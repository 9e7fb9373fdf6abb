package com.velvovik.sdk.base

/** A singly linked queue; [head] gives the first node, and each node links to the next. */
class ListQueue<T> {

    class Node<T>(private val value: T) {
        /**
         * Internal so only this module can relink nodes; next() only reads it.
         */
        internal var next: Node<T>? = null
        fun value(): T = value
        fun next(): Node<T>? = next
    }

    private var head: Node<T>? = null

    fun head(): Node<T>? = head

    fun clear() {
        head = null
    }
}
