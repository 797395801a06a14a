/*
 * Result of a user check: existence flag, previous user id, validation code.
 */
package sylarex.com.words.datatypes;

import lombok.Getter;

public class UserValidation {
    @Getter
    private Boolean alreadyExists;
    @Getter
    private int oldUserId;
    @Getter
    private int validationCode;
}
