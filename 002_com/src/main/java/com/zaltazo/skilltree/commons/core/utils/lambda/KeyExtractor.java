/*
 * Single-method interface mapping a T to a key K, usable as a lambda.
 */
package com.zaltazo.skilltree.commons.core.utils.lambda;

public interface KeyExtractor<T, K> {

    K extract(T t);
}
