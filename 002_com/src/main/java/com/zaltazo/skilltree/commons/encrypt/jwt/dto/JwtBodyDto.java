/*
 * Token payload; Lombok generates accessors, constructors and the builder both token classes use
 * to set issue time, expiry and subject.
 */
package com.zaltazo.skilltree.commons.encrypt.jwt.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@Data
@NoArgsConstructor
@Builder
@ToString
public class JwtBodyDto {

    private long currentTimeMs;

    private long expireTimeMs;

    private String subject;
}
