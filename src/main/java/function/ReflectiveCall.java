/*
 * A deferred call with no arguments that gives back a result.
 */
package function;

public interface ReflectiveCall {
    Object invoke();
}
