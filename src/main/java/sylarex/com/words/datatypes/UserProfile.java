/*
 * User profile with points, world and country positions and challenge totals, exchanged as JSON
 * through JSerializable; with getters only, values arrive through deserialization.
 */
package sylarex.com.words.datatypes;

import lombok.Getter;

import com.google.gson.reflect.TypeToken;

public class UserProfile extends JSerializable {

    @Getter private String avatar;
    @Getter private String country;
    @Getter private int countryPosition;
    private int level;
    @Getter private String nickName;
    @Getter private int points;
    @Getter private int totalChallenges;
    @Getter private int userId;
    @Getter private int wonChallenges;
    @Getter private int worldPosition;

    @Override
    public final TypeToken getTypeToken() {
        return new TypeToken<UserProfile>() {};
    }
}
