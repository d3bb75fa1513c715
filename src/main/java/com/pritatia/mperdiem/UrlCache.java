package com.pritatia.mperdiem;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple cache for resources in a web view.
 * UrlCache allows caching of resources so they can be loaded from a local file instead of loaded online.
 * Static resources and offline html pages are served from the app assets; registered urls are downloaded
 * once and then served from a local copy until they expire.
 */
public class UrlCache {

    /**
     * It is sometimes desirable to have a timeout on an entry so it is updated every so often.  These are static
     * helpers you can use for that as parameters to the register function.
     */
    public static final long ONE_SECOND = 1000, ONE_MINUTE = 60000, ONE_HOUR = 3600000, ONE_DAY = 86400000;

    /**
     * Registered cache entries, keyed by url.
     */
    protected Map<String, CacheEntry> cacheEntries = new HashMap<String, CacheEntry>();

    /**
     * Our activity.  Used for correctly loading files.
     */
    protected Activity activity = null;

    /**
     * Construct a web cache that will store cached files in the given activity's files directory.
     * @param activity the activity to use to cache files.
     */
    public UrlCache(Activity activity){
        this.activity = activity;
        // rootDir is declared further down with an initializer of null. Field initializers run
        // before this body, so this assignment is the value that stays.
        this.rootDir = this.activity.getFilesDir();
    }

    /**
     * Construct a web cache that will store cached files in the given directory.  Use context.getFilesDir or
     * context.getCacheDir to get a valid directory.
     * @param activity the activity to use to cache files.
     * @param rootDir the path where files should be cached.
     */
    public UrlCache(Activity activity, File rootDir){
        this.activity = activity;
        this.rootDir = rootDir;
    }

    /**
     * The base directory used for storing cached files.  This is either the getFilesDir() or a
     * directory specified when constructing this object.
     */
    protected File rootDir = null;

    /**
     * Register a request URL to be cached as a local file.  The cacheFile parameter is the local name of the
     * url once cached and relative to the rootDir this object is created with.
     * @param url The url that will be cached.  The cacheFile should be in a common directory to any other files in the cache.
     * @param cacheFile The application cache file name to store loaded file to.  For example, /url-cache-local/FontAwesome.otf;
     * @param mimeType the file mime type used to hint the web view how to render the file.  For example, application/x-font-opentype
     * @param encoding the encoding of the characters.  If this is a image, leave it null or empty, if it is text, it is safest to use UTF-8, i.e. utf-8
     * @param maxAgeMillis maximum amount of time in milliseconds to hold the cached file for.  After this time, the file will be deleted on the next load request.
     */
    public void register(String url, String cacheFile, String mimeType, String encoding, long maxAgeMillis){
        // The lookup in load uses the whole url string as the key, so the url must match the
        // request exactly. Registering the same url again replaces the earlier entry.
        CacheEntry c = new CacheEntry(cacheFile, mimeType, encoding, maxAgeMillis);
        this.cacheEntries.put(url, c);
    }

    /**
     * Takes a url request and returns a web resource with it's content set.
     * @param url The url to load.
     * @param isonline whether registered urls may be loaded from cache or network.
     * @return A non-null WebResourceResponse if the item is correctly loaded from assets, cache or network, null otherwise.
     */
    public WebResourceResponse load(String url, boolean isonline){

        // The origin may appear anywhere in the url, not only at its start. i is added so the
        // asset path begins right after the origin. For example, ".../static/css/a.css" gives the
        // asset "css/a.css".
        String cacheorigin = "http://m.mperdiem.com/static/";
        int i = url.indexOf(cacheorigin);
        if( i > -1 ){
            // static resources always come from assets
            Log.i("URLCACHE", "Load resource from assets for " + url);
            return loadFromAssets(url, cacheorigin.length() + i);
        }
        else if( isonline == false ){
            // html origin
            String htmlorigin = "http://m.mperdiem.com/html/";
            int j = url.indexOf(htmlorigin);
            if( j > -1 ){
                // offline: serve html pages from assets, keeping the "html/" prefix
                Log.i("URLCACHE", "Load resource from assets for " + url);
                // The origin is 27 characters, and subtracting 5 keeps its trailing "html/", which
                // loadFromAssets needs to choose the html branch. For example, ".../html/faq" with
                // j = 0 starts at 22, giving "html/faq", which is opened as "html/faq.html".
                return loadFromAssets(url, htmlorigin.length() + j - 5);
            }
            else{
                // When offline, every other url falls back to the support page. That url contains
                // the html origin, so the recursion ends after one step.
                return load("http://m.mperdiem.com/html/support", false);
            }
        }
        else {
            // Is this in our cache list?
            CacheEntry e = cacheEntries.get(url);
            // Unregistered urls return null, and the web view then loads them itself.
            if(e == null)
                return null;

            // Ok we have an entry. Is it on disk?
            File f = new File(rootDir.getPath() + File.separator + e.fileName);
            if(f.exists()){
                // Has it expired?
                long age = System.currentTimeMillis() - f.lastModified();
                // Age is measured from the file's last-modified time, which is when it was
                // written.
                if(age > e.maxAgeMillis){
                    f.delete();
                    Log.d("URLCACHE", "Deleting from cache: " + url);
                    // After the delete the file no longer exists, so this call takes the download
                    // branch.
                    return load(url, true);  // keep onlinemode flag
                }
                else {
                    // Alright, file is good.  Load it.
                    Log.i("URLCACHE", "Loading from cache: " + url);
                    try {
                        return new WebResourceResponse(e.mimeType, e.encoding, new FileInputStream(f));
                    } catch (FileNotFoundException e1) {
                        // Falls through to return null.
                        Log.d("URLCACHE", "Error loading cached file: " + f.getPath() + " : " +  e1.getMessage(), e1);
                    }
                }
            }

            // Well it wasn't in the cache.  Go get it.
            else{
                try {
                    downloadAndStore(url, e);
                    // Loads again so the fresh file is served through the cache branch.
                    return load(url, true);   // keep onlinemode flag
                }
                catch(Exception ex){
                    // Network and write errors also end in null.
                    Log.d("URLCACHE", "Error reading file over network: " + f.getPath(), ex);
                }
            }

            return null;
        }
    }

    /**
     * Download a url to disk.
     * @param url the url to download.
     * @param e the cache entry naming the file to store the content to.
     */
    private void downloadAndStore(String url, CacheEntry e) throws IOException {

        // Open a connection
        URL myFileUrl = new URL(url);
        URLConnection conn = myFileUrl.openConnection();

        // Open a stream from the URL
        InputStream stream = conn.getInputStream();
        // The file goes to the path that load reads, under rootDir, replacing any earlier one.
        File f = new File(rootDir.getPath() + File.separator + e.fileName);
        FileOutputStream fout = null;

        try {
            fout = new FileOutputStream(f);
            // Download the file byte by byte.
            int next = stream.read();
            while(next != -1){
                fout.write(next);
                next = stream.read();
            }
        } catch (IOException ex) {
            // A partial file would later be served as a valid cached copy.
            f.delete();
            throw ex;
        } finally {
            stream.close();
            if (fout != null)
                fout.close();
        }

        Log.d("URLCACHE", "Cache file: " + e.fileName + " stored. ");
    }

    /**
     * Loads an entry from asset files.  Start should point to the url after the root.  This is used to load
     * from the assets directly instead of the cache directory.
     */
    private WebResourceResponse loadFromAssets(String url, int start){

        // The starting file for our asset.
        String fileName = url.substring(start);
        WebResourceResponse response = null;
        InputStream stream = null;
        AssetManager assets = activity.getAssets();

        try{
            Log.d("URLCACHE", "Loading from assets: " + fileName);
            // If it points to images, just load via simple static method.
            if(fileName.startsWith("images") || fileName.endsWith(".png")){

                String mime = "image/png";
                if(fileName.endsWith("jpg"))
                    mime = "image/jpeg";
                else if(fileName.endsWith("ico"))
                    mime = "image/x-icon";

                stream = assets.open(fileName);
                // Images get an empty encoding because their content is not text.
                response = new WebResourceResponse(mime, "", stream);
                return response;
            }


            if(fileName.endsWith(".css")){
                stream = assets.open(fileName);
                response = new WebResourceResponse("text/css", "utf-8", stream);
				return response;
            }

            if(fileName.endsWith(".js")){
                stream = assets.open(fileName);
                response = new WebResourceResponse("application/x-javascript", "utf-8", stream);
				return response;
            }

            if(fileName.startsWith("html")){
                // Html assets are stored with a .html extension that the url path lacks.
                stream = assets.open(fileName + ".html");
                response = new WebResourceResponse("text/html", "utf-8", stream);
                return response;
            }

        }
        catch(IOException e){
            Log.e("URLCACHE", "Error loading " + fileName + " from assets: " + e.getMessage(), e);
        }

        // Stays null when no rule matches the name or the asset cannot be opened.
        return response;
    }

    /**
     * Private class to track cache entries.
     */
    private static class CacheEntry {
        /**
         * Holds the values register was given for one url.
         */
        private CacheEntry(String fileName, String mimeType, String encoding, long maxAgeMillis){
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.maxAgeMillis = maxAgeMillis;
        }
        public String fileName;        // file name to store the content to
        public String mimeType;        // either text/css, application/x-javascript, image/png, image/jpeg, image/x-icon
        public String encoding;        // must be UTF-8 when the content is text
        public long maxAgeMillis;      // the maximum age in milliseconds this cached result can stay locally before being refreshed from the url.
    }

}
