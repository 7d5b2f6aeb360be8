// Stand-in for SessionM's com.sessionm.api.User: counts the achievements earned and not yet claimed.
package com.sessionm.api;

public class User {

    private int unclaimedAchievementCount = 0;

    User() {
    }

    public int getUnclaimedAchievementCount() {
        return unclaimedAchievementCount;
    }

    void earnAchievement() {
        unclaimedAchievementCount++;
    }

    void claimAchievements() {
        unclaimedAchievementCount = 0;
    }
}
