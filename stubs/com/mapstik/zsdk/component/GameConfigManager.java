// Stand-in for the channel SDK com.mapstik.zsdk, which no registry serves: holds the saved session.
package com.mapstik.zsdk.component;

import com.mapstik.zsdk.model.v2.UserInfoV2Model;

public class GameConfigManager {
    private static final GameConfigManager INSTANCE = new GameConfigManager();

    private String accessToken;
    private UserInfo userInfo;

    public static GameConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** Saves the session; a null user clears it. */
    public void setSession(String accessToken, UserInfoV2Model user) {
        this.accessToken = accessToken;
        this.userInfo = user == null ? null : new UserInfo(user);
    }

    public static class UserInfo {
        private final UserInfoV2Model user;

        UserInfo(UserInfoV2Model user) {
            this.user = user;
        }

        public UserInfoV2Model getUser() {
            return user;
        }
    }
}
