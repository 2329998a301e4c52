package com.game.buluolmz;

/**
 * Filled by Gson from index.json; fields keep their JSON key names, and any key absent from the
 * file stays null.
 */
class indexData {
    private String url;
    private String release;
    private String shengyue;
    private String tianxie;
    private String guangda;

    /**
     * Null when the config has no url key, and the download then tells the player it failed.
     */
    public String url() {
        return url;
    }

    public String release() {
        return release;
    }

    public String shengyue() {
        return shengyue;
    }

    public String tianxie() {
        return tianxie;
    }

    public String guangda() {
        return guangda;
    }


}
