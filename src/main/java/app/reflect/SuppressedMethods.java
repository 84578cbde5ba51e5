/*
 * Looks up Throwable.addSuppressed(Throwable) once by reflection in a static initializer and keeps
 * it for later use. Only a public method with that name and exactly one Throwable parameter
 * matches. If no such method is found, the field stays null, so callers must check for null before
 * invoking it.
 */
package app.reflect;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressedMethods {

    // Throwable.addSuppressed(Throwable), or null when the runtime does not provide it
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        int length = methods.length;
        int i = 0;
        Method method;
        while (true) {
            // Reaching the end of the array without a match leaves method null.
            if (i >= length) {
                method = null;
                break;
            }
            method = methods[i];
            if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                Object parameterType = null;
                // Methods with any other parameter count keep parameterType null, which fails the
                // Throwable comparison, so the scan continues.
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }
                if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = method;
        for (int j = 0; j < methods.length && !Intrinsics.areEqual(methods[j].getName(), "getSuppressed"); j++) {
        }
    }
}
