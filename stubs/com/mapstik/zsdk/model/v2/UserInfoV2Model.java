// Stand-in for the channel SDK com.mapstik.zsdk, which no registry serves: a signed-in account.
package com.mapstik.zsdk.model.v2;

public class UserInfoV2Model {
    private final int userId;
    private final int accountId;
    private final String username;
    private boolean update;

    public UserInfoV2Model(int userId, int accountId, String username) {
        this.userId = userId;
        this.accountId = accountId;
        this.username = username;
    }

    public int getUserId() {
        return userId;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getUsername() {
        return username;
    }

    /** Whether the guest account has been updated to a bound one. */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UserInfoV2Model{userId=" + userId + ", accountId=" + accountId + ", username=" + username
                + ", update=" + update + "}";
    }
}
