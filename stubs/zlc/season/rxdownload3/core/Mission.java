// Stand-in: replaces rxdownload3's zlc.season.rxdownload3.core.Mission (see RxDownload).
package zlc.season.rxdownload3.core;

/** A file to download: from url into savePath/saveName. */
public class Mission {
    private final String url;
    private final String saveName;
    private final String savePath;

    public Mission(String url, String saveName, String savePath) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }
}
