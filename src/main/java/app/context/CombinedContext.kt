/*
 * Stores a coroutine context as a left-leaning chain: each node pairs an older context on its left
 * with its newest element, and a plain element sits at the far left. get and equals walk the chain
 * in loops, while fold, minusKey and plus recurse through it. plus keeps each key at most once.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    
    /**
     * Checks this node's element first and then steps left; the plain element at the end answers
     * the final lookup, and gives null if the key is absent.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var current: CombinedContext = this
        while (true) {
            val result = current.element[key]
            if (result != null) return result

            val nextLeft = current.left
            if (nextLeft is CombinedContext) {
                current = nextLeft
            } else {
                return nextLeft[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // The left side is folded first, so elements are visited oldest to newest; toString
        // depends on this order.
        return operation(left.fold(initial, operation), element)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // For [A, B], removing B's key returns A itself. Otherwise, an unchanged left reuses this
        // node, and a left that empties leaves only this element.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private fun size(): Int {
        // The count starts at 2 for the last node's element plus the plain element on its left;
        // [A, B, C] gives 3.
        var res = 2
        var left = this.left
        while (left is CombinedContext) {
            res++
            left = left.left
        }
        return res
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        // Each incoming element first removes any element with the same key, then is appended as
        // the newest, so a replaced key moves to the end.
        return if (context === EmptyCoroutineContext) this
        else context.fold<CoroutineContext>(this) { acc, element -> acc.minusKey(element.key).let { remaining ->
            if (remaining === EmptyCoroutineContext) element
            else CombinedContext(remaining, element)
        } }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Because keys are unique within a chain, equal sizes plus every element being found in
        // other means both chains hold the same elements, in any order.
        if (other.size() != this.size()) return false
        
        var current = this
        while (true) {
            if (other.find(current.element.key) != current.element) return false
            val nextLeft = current.left
            if (nextLeft is CombinedContext) {
                current = nextLeft
            } else {
                val lastElement = nextLeft as CoroutineContext.Element
                return other.find(lastElement.key) == lastElement
            }
        }
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String = "[" + fold("") { acc, element -> 
        if (acc.isEmpty()) element.toString() else "$acc, $element" 
    } + "]"

}

@Suppress("UNCHECKED_CAST")
private fun CoroutineContext.find(key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    this[key as CoroutineContext.Key<CoroutineContext.Element>]
