/*
 * A single-method generic callback delivering one result of type T.
 */
package com.ks1999.common.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
