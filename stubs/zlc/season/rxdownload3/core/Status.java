// Stand-in: replaces rxdownload3's zlc.season.rxdownload3.core.Status (see RxDownload).
package zlc.season.rxdownload3.core;

import java.util.Locale;

/** Progress of a download: bytes downloaded and total bytes (0 while unknown). */
public class Status {
    private final long downloadSize;
    private final long totalSize;

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** Share done as "NN.NN%", rounded down so that 100.00% means complete. */
    public String percent() {
        long hundredths = totalSize <= 0 ? 0 : Math.min(10000, downloadSize * 10000 / totalSize);
        return String.format(Locale.US, "%d.%02d%%", hundredths / 100, hundredths % 100);
    }

    /** "downloaded/total" in readable sizes, e.g. "1.20 MB/4.75 MB". */
    public String formatString() {
        return formatSize(downloadSize) + "/" + formatSize(totalSize);
    }

    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }
}
