package com.game.buluolmz;

/**
 * A payment from the game's JS (_pay), filled by Gson. money is in whole units; rate is game
 * currency per unit.
 */
class payDataFromJs {
    /**
     * Gson matches fields by name, so outOrderid must keep this exact spelling to match the JS
     * key.
     */
    private String outOrderid;
    private String roleId;
    private String roleName;
    private String callBackStr;
    private String productId;
    /**
     * A missing money or rate stays 0. With money 6 and rate 10, the game expects 60 of its
     * currency.
     */
    private int money;
    private String productName;
    private int rate;
    private String gameGold;
    private String exStr;

    public String getOutOrderid() {
        return outOrderid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getCallBackStr() {
        return callBackStr;
    }

    public String getProductId() {
        return productId;
    }

    public int getMoney() {
        return money;
    }

    public String getProductName() {
        return productName;
    }

    public int getRate() {
        return rate;
    }

    public String getGameGold() {
        return gameGold;
    }

    public String getExStr() {
        return exStr;
    }
}
