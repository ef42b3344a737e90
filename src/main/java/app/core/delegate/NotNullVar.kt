/*
 * Backs a property that must be assigned exactly once before it is read. Reading before
 * assignment, or assigning a second time, throws IllegalStateException naming the property.
 */
package app.core.delegate

import kotlin.reflect.KProperty

class NotNullVar<T> {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {

        return value
                ?: throw IllegalStateException("${property.name} not initialized")
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Null marks the unset state, so assigning null to a nullable T leaves the property open
        // to another assignment, and reads still throw.
        if (this.value != null)
            throw IllegalStateException("${property.name} already initialized")
        this.value = value
    }
}
