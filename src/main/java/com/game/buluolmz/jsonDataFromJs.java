/*
 * Holds one role report sent from the game's JS, read only through getters. No field has a setter,
 * so Gson fills them directly; a key absent from the JSON leaves its String null and type 0, which
 * reads as a role creation. Level, ids and times stay Strings exactly as the JS sent them.
 */
package com.game.buluolmz;

/**
 * A role report from the game's JS (_onReport1/2/3), filled by Gson. type: 0 created, 1 logged
 * in, 2 levelled up.
 */
class jsonDataFromJs {
    private int type;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String roleName;
    private String serverName;
    private String createRoleTime;
    private String balance;
    private String partyName;
    private String roleUpLevelTime;

    public int getType() {
        return type;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleUpLevelTime() {
        return roleUpLevelTime;
    }
}
