/*
 * One step that maps a value to a value of the same type.
 */
package com.zaltazo.skilltree.commons.core.pipeline;

public interface PipelineNode<T> {

    public T handle(T t);
}
