/*
 * Holds one INI section, made of its name and its key/value Properties, with typed readers that
 * fall back to a default.
 */
package com.ralvotec.pg.common;

import java.util.Properties;

public class INISection {
    public String name = "";
    public Properties items = new Properties();

    public INISection(String name, Properties items) {
        this.name = name;
        this.items = items;
    }

    public INISection(String sectionName) {
        this(sectionName, new Properties());
    }

    public String getStringValue(String key, String def) {
        String val = items.getProperty(key);

        if (val != null) {
            return val;
        }

        return def;
    }

    public long getLongValue(String key, long def) {
        long r = def;

        try {
            String val = items.getProperty(key);

            // A missing key passes null to parseLong, which throws just as a non-numeric value
            // does, and in both cases the default is returned.
            r = Long.parseLong(val);
        } catch (Exception ex) {}

        return r;
    }
}
