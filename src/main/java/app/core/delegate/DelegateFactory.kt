/*
 * Hands out a new write-once, must-be-set property delegate on each call.
 */
package app.core.delegate

object DelegateFactory {

    /**
     * 非空代理
     */
    fun <T> notNull(): NotNullVar<T> {
        return NotNullVar()
    }
}
