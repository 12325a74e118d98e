/*
 * Generic callback that takes one value of type T and returns nothing.
 */
package com.pelvalia.userreg.models;

public interface ConsumerInterface<T> {

    void accept(T t);

}
