/*
 * Single-method callback that receives one value of type T.
 */
package com.pelvalia.mobilecore;

public interface TzConsumer<T> {
    void accept(T t);
}
