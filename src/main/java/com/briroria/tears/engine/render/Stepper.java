/*
 * Declares one operation that computes the next value of type T from the current value, an elapsed
 * run time and a direction.
 */
package com.briroria.tears.engine.render;

public interface Stepper<T> {
    public T step(T current, long runTime, int direction);

}
