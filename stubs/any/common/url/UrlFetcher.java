/*
 * Stand-in for the host's helper library (any.common.url): written from the collector's calls, not
 * the library's own class.
 */
package any.common.url;

import com.ibm.jac.CollectorV2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the content of a URL into a file.
 */
public class UrlFetcher {

    /**
     * The URL to download
     */
    private URL url;

    /**
     * The file to save it to
     */
    private String outputFilePath;

    /**
     * Creates a fetcher.
     *
     * @param collector the collector that downloads
     */
    public UrlFetcher(CollectorV2 collector) {
    }

    /**
     * @param url the URL to download
     */
    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * @param outputFilePath the file to save it to
     */
    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    /**
     * Downloads the URL's content into the output file, replacing it. The file is left as it was
     * when the URL cannot be opened.
     *
     * @throws IOException when the download or the save fails
     */
    public void downloadAndSave() throws IOException {
        try (InputStream in = url.openStream()) {
            Files.copy(in, Paths.get(outputFilePath), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
