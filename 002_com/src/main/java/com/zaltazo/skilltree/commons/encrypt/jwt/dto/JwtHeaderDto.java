/*
 * Token header holding an algorithm name and type; the two static factories build it with type JWT
 * and serialize it to JSON for Base64url encoding by the token classes.
 */
package com.zaltazo.skilltree.commons.encrypt.jwt.dto;

import com.zaltazo.skilltree.commons.json.JsonUtils233;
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
public class JwtHeaderDto {

    private String alg;

    private String typ;

    public static String defaultJwtByHs256() {
        return JsonUtils233.toJsonString(JwtHeaderDto.builder()
                .alg("HS256")
                .typ("JWT")
                .build()
        );
    }

    /**
     * Used by the RSA token class; this alg text goes into every RSA token header, and the shown
     * verification never reads the header back.
     */
    public static String defaultJwtByRs256() {
        return JsonUtils233.toJsonString(JwtHeaderDto.builder()
                .alg("RSA")
                .typ("JWT")
                .build()
        );
    }
}
