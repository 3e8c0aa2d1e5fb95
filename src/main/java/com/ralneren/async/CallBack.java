/*
 * Single-method callback that receives a result of type T.
 */
package com.ralneren.async;

public abstract class CallBack<T> {
    public abstract void run(T param);
}
