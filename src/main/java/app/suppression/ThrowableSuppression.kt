/*
 * Looks up, once at class initialization, the public Throwable method named addSuppressed that
 * takes one Throwable parameter, so callers can invoke it reflectively.
 */
package app.suppression

import java.lang.reflect.Method

object ThrowableSuppression {

    // Reflective handle to Throwable.addSuppressed(Throwable), or null when it is absent.
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // getMethods returns public methods, including inherited ones.
        val methods = Throwable::class.java.methods
        addSuppressedMethod = methods.firstOrNull { method ->
            method.name == "addSuppressed" && method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java
        }
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
