/*
 * Reads one bracketed section of an INI-style config file into this String-to-String map.
 * loadConfigFile must run first: it opens the file under the given directory or, failing that, the
 * bundled asset of the same name, and keeps the chosen stream in mInputStream. loadProperties then
 * reads that stream, finds the requested section and stores each key/value line until the next
 * section header. getBoolean and getString read entries back, falling back to a caller default.
 */
package com.mivaro.tv.sdk.update;

import android.content.Context;

import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.persistent.FileHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AppProperty<K, V> extends HashMap<String, String> {

    /**
     * Result codes returned by loadConfigFile.
     */
    public static final int ERROR = -1;
    public static final int FROM_ASSERT = 0;
    public static final int FROM_FILES = 1;
    public static final int FROM_NETWORK = 2;

    /**
     * Stream that loadProperties reads; it is set only by loadConfigFile.
     */
    private InputStream mInputStream;

    /**
     * get all properties in this section
     * 
     * @param section the section name
     * @param encode the property file encode
     * @param str_RemarkCharter the Remark Charter
     * @param str_EqualCharter the key/value separator
     * @return true if at least one property is loaded
     * @exception IOException
     */
    public boolean loadProperties(final String section, final String encode, final String str_RemarkCharter,
            final String str_EqualCharter) throws IOException {

        boolean result = false;
        // Without a prior successful loadConfigFile there is nothing to read, so false is
        // returned.
        if (mInputStream == null) {
            LogX.e(this, "getProperties() : please call loadConfigFile() first.");
            return result;
        }

        String section_str = section;
        if (null == section_str || "".equals(section_str)) {
            LogX.e(this, "getProperties() : String section is null or empty.");
            return result;
        }

        String Encode = encode;
        if (null == Encode || "".equals(Encode)) {
            Encode = "UTF-8";
        }

        // Brackets are added only where missing, so both "net" and "[net]" become the header
        // "[net]".
        StringBuffer str_SectionRule = new StringBuffer(section_str);
        if (!section_str.trim().startsWith("["))
            str_SectionRule.insert(0, '['); // add [
        if (!section_str.trim().endsWith("]"))
            str_SectionRule.append(']'); // add ]

        String s, line;
        BufferedReader d = new BufferedReader(new InputStreamReader(mInputStream, Encode));
        s = d.readLine();
        // Lines are matched by prefix after trimming, so a header line such as "[net] ; note" also
        // starts the section.
        while (s != null && !s.trim().startsWith(str_SectionRule.toString())) { // get section
            s = d.readLine();
        }
        if (s != null) {
            while ((line = d.readLine()) != null) {
                // ignore comment
                if (line.trim().startsWith(str_RemarkCharter)) {
                    continue;
                }
                // new section
                if (line.trim().startsWith("[")) {
                    break;
                }

                // The line is split at the first separator, so with "=" the line "a = b=c" gives
                // key "a" and value "b=c".
                int eq_sit = line.indexOf(str_EqualCharter);
                // skip lines without a separator, such as blank lines
                if (eq_sit < 0) {
                    continue;
                }

                String Key = line.substring(0, eq_sit).trim(); //get key

                String value = line.substring(eq_sit + 1).trim(); // get value

                // regist to hashmap
                if ((Key.length() > 0 || value.length() > 0)) {
                    put(Key, value);
                }
            }
            LogX.d(this, "loadProperties() property size : " + size());
            // size() also counts entries from earlier loads, since the map is never cleared here.
            if (size() > 0) {
                result = true;
            }
        } else {
            LogX.e(this, "getProperties() : Haven't the " + section_str + " section");
        }
        return result;
    }

    /**
     * 以某种类型取值
     * 
     * @param key the key
     * @param deft the default value
     * @return value
     */
    public boolean getBoolean(String key, boolean deft) {
        boolean ret = deft;
        String v = this.get(key);
        if (v != null && v.length() > 0) {
            // Any other text, such as "yes", leaves the default in place.
            if ("true".equalsIgnoreCase(v)) {
                ret = true;
            } else if ("false".equalsIgnoreCase(v)) {
                ret = false;
            }
        }
        return ret;
    }

    public String getString(String key, String deft) {
        String ret = deft;
        String v = this.get(key);
        // An empty stored value counts as missing and returns the default.
        if (v != null && v.length() > 0) {
            ret = v;
        }
        return ret;
    }

    /**
     * Opens the config file, from the files directory if present, otherwise from assets.
     * 
     * @param cx
     * @param dir
     * @param fileName
     * @return FROM_FILES, FROM_ASSERT or ERROR
     */
    public int loadConfigFile(Context cx, String dir, String fileName) {
        String cfgFile = dir + File.separator + fileName;
        InputStream is;
        byte[] stream = null;
        try {
            // A copy in the files directory takes priority; an empty one (available() of 0) falls
            // through to the asset.
            if (FileHelper.checkFileExist(cfgFile)) {
                is = FileHelper.openFileInputStream(cfgFile);
                if (is != null && is.available() > 0) {
                    mInputStream = is;
                    LogX.d(this, "loadConfigFile() load from FILES.");
                    return FROM_FILES;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // from assets
            is = FileHelper.openAssets(cx, fileName);
            if (is != null) {
                // The asset is read in a single read call sized by available().
                stream = new byte[is.available()];
                is.read(stream);
                FileHelper.saveAsFile(stream, cfgFile, fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // FROM_ASSERT is still returned if the asset was read but saveAsFile threw, because stream
        // is already set.
        if (stream != null) {
            mInputStream = new ByteArrayInputStream(stream);
            LogX.d(this, "loadConfigFile() load from ASSERT.");
            return FROM_ASSERT;
        }
        LogX.e(this, "loadConfigFile() ERROR.");
        return ERROR;
    }
}
