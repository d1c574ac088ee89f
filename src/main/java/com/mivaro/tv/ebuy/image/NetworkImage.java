/*
 * Maps an image URL and MIME type to a file path on external storage, keeps a downloaded copy
 * there, and returns its bytes once the copy is known to be present. Construction creates the
 * cache directory; a file for the URL under one day old marks the image synchronized at once, and
 * an older file is deleted. synchronize then reuses a file under three days old or downloads one
 * through the nested single-instance ZLNetworkManager, while synchronizeFast only checks the disk.
 * byteData returns null until one of these has set the volatile synchronized flag.
 */
package com.mivaro.tv.ebuy.image;

import com.mivaro.tv.sdk.logger.LogX;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class NetworkImage extends ZLSingleImage {

    /**
     * Only these two MIME values get a fixed extension in makeImageFileName; any other type keeps
     * the extension found in the URL path.
     */
    public static final String MIME_PNG = "image/png";

    public static final String MIME_JPEG = "image/jpeg";

    // 文件名中需替换为 '_' 的字符
    private static final String TOESCAPE = "<>:\"|?*\\";

    /**
     * Picks the directory in makeImageFileName: true stores files under Paths.networkDirectory(),
     * false under Paths.networkCacheDirectory(); the two-argument constructor leaves it false.
     */
    private boolean isCache;

    public final String mUrl;

    /**
     * Set by checkFileIsExist or synchronizeInternal and read by byteData; it is volatile so a
     * download finished on one thread is seen by byteData on another.
     */
    private volatile boolean mySynchronized;


    /**
     * isCache must be assigned before checkFileIsExist, because getFileName reads it to choose the
     * directory; the directory created below is the network cache one whatever isCache says.
     */
    public NetworkImage(String url, String mime, boolean isCache) {
        super(mime);
        this.isCache = isCache;
        mUrl = url;

        try {
            // mkdirs reports failure by returning false, which is ignored here; checkFileIsExist
            // tries again to create the exact parent directory of the image file.
            new java.io.File(Paths.networkCacheDirectory()).mkdirs();     //创建缓存目录
        }catch (Exception e){
            LogX.e("Exception-----three-params------>","File(Paths.networkCacheDirectory()).mkdirs()");
        }
        checkFileIsExist();
    }

    public NetworkImage(String url, String mime) {
        super(mime);
        mUrl = url;

        try {
            new java.io.File(Paths.networkCacheDirectory()).mkdirs();     //创建缓存目录
        }catch (Exception e){
            LogX.e("Exception------two--params---->","File(Paths.networkCacheDirectory()).mkdirs()");
        }
        checkFileIsExist();
    }

    /**
     * Deletes the file for this image's own mUrl and mimeType(); the url and mime arguments are
     * not read. mySynchronized is left as it was, so afterwards byteData returns null because
     * byteDataImg finds no file.
     */
    public void clearCacheFile(String url,String mime) {
        String fileName = getFileName();
        if (fileName == null) {
            return;
        }

        int index = fileName.lastIndexOf(java.io.File.separator);
        if (index != -1) {
            String dirName = fileName.substring(0, index);
            java.io.File dir = new java.io.File(dirName);
            if (!dir.exists()) {
                boolean flag = dir.mkdirs();
                if (!flag || !dir.exists()) {
                    return;
                }
            }
            if (!dir.isDirectory()) {
                return;
            }
        }

        java.io.File imageFile = new java.io.File(fileName);
        try {
            imageFile.delete();
        }catch (Exception e){
            LogX.e("Exception-----clearCacheFile----->","imageFile.delete()");
        }
    }


    public String makeImageFileName(String url, String mime) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            // An unparseable URL yields null, which every caller treats as nothing to read, create
            // or delete.
            return null;
        }

        // A URL without a host, such as a relative one, gives null here. new StringBuilder(null)
        // then throws NullPointerException, and the RuntimeException catch turns it into a null
        // result; a null mime ends the same way.
        String host = uri.getHost();
        try {

            StringBuilder path = new StringBuilder(host);
            if (host.startsWith("www.")) {
                path.delete(0, path.indexOf(".") + 1);
            }

            path.insert(0, java.io.File.separator);
            if (isCache) {
                path.insert(0, Paths.networkDirectory());
            } else {
                path.insert(0, Paths.networkCacheDirectory());
            }

            // Marks where the URL path starts; only characters from here on are escaped, so the
            // separator before the host and the directory prefix stay intact.
            int startFilePathIndex = path.length();

            // getPath excludes the query and fragment, so URLs that differ only there map to the
            // same file.
            path.append(uri.getPath()); //追加 URL 路径
            for (int i = startFilePathIndex; i < path.length(); ++i) {
                char ch = path.charAt(i);
                if (TOESCAPE.indexOf(ch) != -1) {
                    path.setCharAt(i, '_');
                }
                // ch holds the character read before the escape above, so a '/' is still
                // recognised here. Each inner slash becomes '_' and moves startFilePathIndex past
                // it, flattening the URL path into one file name; a trailing slash is removed, and
                // the loop ends because the length shrank.
                if (ch == '/') {
                    if (i + 1 == path.length()) {
                        path.deleteCharAt(i);
                    } else {
                        path.setCharAt(i, '_');
                        startFilePathIndex = i + 1;
                    }
                }
            }

            String extension = null;
            if (mime.equals(MIME_PNG)) {
                extension = ".png";
            } else if (mime.equals(MIME_JPEG)) {
                final String jpeg = ".jpeg";
                // Keeps .jpeg when the name already ends in it and otherwise uses .jpg; the length
                // check keeps the substring start from going negative.
                if (path.length() > jpeg.length()) {
                    String tail = path.substring(path.length() - jpeg
                            .length());
                    if (tail.equals(jpeg)) {
                        extension = jpeg;
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    extension = ".jpg";
                }
            }
            if (extension == null) {
                int lastPointIndex = path.lastIndexOf(".");
                // Only a dot after the last flattened slash counts as an extension. So for
                // image/gif, .../a.b/photo gets no extension while .../photo.gif keeps .gif.
                if (lastPointIndex > startFilePathIndex) {
                    extension = path.substring(lastPointIndex);
                    path.delete(lastPointIndex, path.length());
                } else {
                    extension = "";
                }
            } else {
                // Strips the chosen extension when the name already ends with it, so the append
                // below writes it exactly once.
                if (path.length() > extension.length()) {
                    String tail = path.substring(path.length()
                            - extension.length());
                    if (tail.equals(extension)) {
                        path.delete(path.length() - extension.length(), path
                                .length());
                    }
                }
            }
            path.append(extension);

            return path.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Recomputed on every call from mUrl, mimeType() and isCache, so every method here derives the
     * same path without storing it.
     */
    public String getFileName() {
        return makeImageFileName(mUrl, mimeType());
    }

    public boolean isSynchronized() {
        return mySynchronized;
    }

    /**
     * The download runs on the calling thread, so this blocks until it finishes or times out.
     */
    public void synchronize() {
        synchronizeInternal(false);
    }

    /**
     * Never downloads; if no fresh file is on disk the flag stays unset, so a later synchronize
     * can still fetch the image.
     */
    public void synchronizeFast() {
        synchronizeInternal(true);
    }

    private final void synchronizeInternal(boolean insideSynchronizeFast) {

        // Runs at most once per instance; the finally block marks it done even after an early
        // return (other than the fast path with no cached file) or a failed download, so a
        // failure is never retried on the same object.
        if (mySynchronized) return;

        // With markDone true, byteData then reports the image ready even when byteDataImg finds no
        // file and returns null.
        boolean markDone = true;

        try {
            String fileName = getFileName();
            if (fileName == null) {
                return;
            }

            int index = fileName.lastIndexOf(java.io.File.separator);
            if (index != -1) {
                String dirName = fileName.substring(0, index);
                java.io.File dir = new java.io.File(dirName);
                if (!dir.exists()) {
                    boolean flag = dir.mkdirs();
                    if (!flag || !dir.exists()) {
                        return;
                    }
                }
                if (!dir.isDirectory()) {
                    return;
                }
            }

            java.io.File imageFile = new java.io.File(fileName);
            if (imageFile.exists()) {
                long lastModify = imageFile.lastModified();
                long now = System.currentTimeMillis();
                long timeout = now - lastModify;
                // This window is three times the one day checkFileIsExist allows at construction,
                // and a negative age, from a modification time in the future, also counts as
                // stale. The constructor has already deleted files older than one day, so this
                // mostly sees files it accepted or ones written since.
                if (timeout < 0 || timeout > 259200000l) {//3 days
                    try {
                        imageFile.delete();
                    }catch (Exception e){
                        LogX.e("Exception-----synchronizeInternal----->","imageFile.delete()");
                    }
                } else {
                    return;
                }
            }

            // The fast path only checks the cache and never touches the network, so without a
            // cached file it leaves the image unsynchronized.
            if (insideSynchronizeFast) {
                markDone = false;
                return;
            }

            // Blocks for up to 15 s to connect and 15 s per read, so this must not run on
            // Android's main thread. A failed download leaves no file, so byteData later returns
            // null.
            ZLNetworkManager.instance().downloadToFile(mUrl, imageFile);
            // Runs after every download attempt that returns, failed or not, so an override has to
            // check the file itself.
            onDownOver();
        } finally {
            if (markDone) {
                mySynchronized = true;
            }
        }

    }

    /**
     * Empty hook meant to be overridden; synchronizeInternal calls it after each download attempt.
     */
    public void onDownOver() {

    }

    /**
     * Called from both constructors, so the disk is checked once when the object is built. A file
     * under one day old (86400000 ms = 24 × 60 × 60 × 1000) marks the image ready without a
     * download; an older file, or one dated in the future, is deleted so synchronize fetches a new
     * copy.
     */
    private final void checkFileIsExist() {
        String fileName = getFileName();
        if (fileName == null) {
            return;
        }

        int index = fileName.lastIndexOf(java.io.File.separator);
        if (index != -1) {
            String dirName = fileName.substring(0, index);
            java.io.File dir = new java.io.File(dirName);
            if (!dir.exists()) {
                boolean flag = dir.mkdirs();
                if (!flag || !dir.exists()) {
                    return;
                }
            }
            if (!dir.isDirectory()) {
                return;
            }
        }

        java.io.File imageFile = new java.io.File(fileName);
        if (imageFile.exists()) {
            long lastModify = imageFile.lastModified();
            long now = System.currentTimeMillis();
            long timeout = now - lastModify;
            if (timeout < 0 || timeout > 86400000) {//1 days
                try {
                    imageFile.delete();
                }catch (Exception e){
                    LogX.e("Exception-----checkFileIsExist----->","imageFile.delete()");
                }
            } else {
                mySynchronized = true;
                return;
            }
        }
    }


    /**
     * Returns null until the flag is set, even if the file is already on disk; byteDataImg reads
     * without that check.
     */
    @Override
    public byte[] byteData() {
        if (!mySynchronized) {
            return null;
        }
        return byteDataImg();
    }

    public byte[] byteDataImg() {
        String fileName = getFileName();
        if (fileName == null) {
            return null;
        }

        java.io.File imageFile = new java.io.File(fileName);
        if (!imageFile.exists()) {
            return null;
        }

        byte[] data = null;
        try {
            // The file length is cast to int, so a zero-length file gives an empty array rather
            // than null.
            data = new byte[(int) imageFile.length()];
            FileInputStream stream = new FileInputStream(imageFile);
            stream.read(data);
            stream.close();
        } catch (IOException e) {
            data = null;
        }

        return data;
    }

    /**
     * 把网络文件下载到本地文件。
     */
    static final class ZLNetworkManager {
        /**
         * Single shared instance; downloadToFile keeps all its state in locals, so concurrent
         * calls share no buffer or connection.
         */
        private static final ZLNetworkManager INSTANCE = new ZLNetworkManager();
        /**
         * 15000 ms, applied separately as the connect timeout and as the timeout of each read.
         */
        private static final int TIMEOUT = 15 * 1000;

        static ZLNetworkManager instance() {
            return INSTANCE;
        }

        /**
         * 下载到 file；失败时不留下不完整的文件。
         */
        void downloadToFile(String url, java.io.File file) {
            java.net.HttpURLConnection conn = null;
            java.io.InputStream in = null;
            java.io.OutputStream out = null;
            boolean ok = false;
            try {
                // A URL whose connection is not an HttpURLConnection throws ClassCastException
                // here. That is not an IOException, so it passes the catch; the finally block
                // still deletes the file and the exception reaches synchronize's caller.
                conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                in = conn.getInputStream();
                // The file is opened only after the response stream is obtained; an HTTP error
                // status makes getInputStream throw IOException first, so nothing is written for
                // it.
                out = new java.io.FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Set only after the copy reaches end of stream; any exit before this line makes
                // the finally block delete the file.
                ok = true;
            } catch (IOException e) {
                LogX.jw(this, e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogX.jw(this, e);
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (!ok) {
                    file.delete();
                }
            }
        }
    }
}
