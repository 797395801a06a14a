/*
 * Authentication reply holding a success flag, token, failure code and failure reason.
 */
package sylarex.com.words.datatypes;

import lombok.Getter;

public class TokenResult {

    @Getter
    private String failCode;
    @Getter
    private String failReason;
    @Getter
    private String token;
    @Getter
    private boolean authenticated;
    private int userId;
}
