/*
 * Outcome of one validation: a pass flag, a reason text and an optional throwable, with
 * Lombok-generated accessors, builder and constructors.
 */
package com.zaltazo.skilltree.validator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.function.Consumer;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ValidateResult {

    // 是否 ok
    private boolean isOk;
    // 原因
    private String reason;
    // 异常
    private Throwable throwable;


    /**
     * Calls the consumer even when throwable is null.
     */
    public void consumeException(Consumer<Throwable> consumer) {
        consumer.accept(this.throwable);
    }

}
