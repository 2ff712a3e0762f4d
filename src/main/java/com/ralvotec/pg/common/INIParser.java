/*
 * Parses INI-style text into a list of named sections, each holding key/value Properties, and
 * writes the list back out with dumpToString. Both constructors run parse, which clears the list,
 * so an instance reflects the text it was built from plus any later edits. Lookups compare section
 * names case-insensitively, and the login lookups also ignore the last space-separated word of a
 * name. Every section except the last is read with Properties.load. The last one is read by hand
 * so that lines without an equals sign continue the previous value.
 */
package com.ralvotec.pg.common;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class INIParser {
    /**
     * Sections keep their file order, and the same name may appear more than once.
     */
    private Vector<INISection> sections = new Vector<INISection>();

    public INIParser(File file) {
        String str = getFileContent(file);
        parse(str);
    }

    public INIParser(String data) {
        parse(data);
    }

    public Vector<INISection> getSections() {
        return sections;
    }

    public void deleteSection(String theName) {
        for (int i=0; i < sections.size(); i++) {
            INISection sec = sections.get(i);

            if (sec.name.toLowerCase().equals(theName.toLowerCase())) {
                sections.remove(i);

                // Setting i to -1 restarts the scan at 0 after each removal, so every
                // case-insensitive match is removed, not just the first.
                i= -1;
            }
        }
    }

    public void addSection(INISection section) {
        sections.add(section);
    }

    public void setValue(String sectionName, String key, String val) {
        for (int i=0; i < sections.size(); i++) {
            INISection sec = sections.get(i);

            if (sec.name.toLowerCase().equals(sectionName.toLowerCase())) {
                // The key is replaced in each section whose name matches; nothing is added when no
                // section matches.
                sec.items.remove(key);

                sec.items.put(key, val);
            }
        }
    }

    public boolean sectionExists(String theName) {
        for (int i=0; i < sections.size(); i++) {
            INISection sec = sections.get(i);

            if (sec.name.toLowerCase().equals(theName.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    public INISection getLoginIniSectionExists(String theName) {
        for (int i=0; i < sections.size(); i++) {
            INISection sec = sections.get(i);

            String encryptedPart = sec.name;
            // Only the part before the last space is compared, so a section named "Bank 12"
            // matches "bank"; a name without a space is compared whole.
            int last = encryptedPart.lastIndexOf(" ");

            if (last != -1) {
                encryptedPart = encryptedPart.substring (0, last);
            }

            if (encryptedPart.toLowerCase().equals(theName.toLowerCase())) {
                return sec;
            }
        }

        return null;
    }

    /**
     * Uses the same name rule as getLoginIniSectionExists but only reports whether a match exists.
     */
    public boolean loginItemExists(String theName) {
        for (int i=0; i < sections.size(); i++) {
            INISection sec = sections.get(i);

            String encryptedPart = sec.name;
            int last = encryptedPart.lastIndexOf(" ");

            if (last != -1) {
                encryptedPart = encryptedPart.substring (0, last);
            }

            if (encryptedPart.toLowerCase().equals(theName.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    public boolean isDuplicateLoginItem(INISection section, String theName) {
        String profile = section.getStringValue("profile", "");
        String url = section.getStringValue("url", "");
        String item1 = section.getStringValue("item_1_value", "");
        String item2 = section.getStringValue("item_2_value", "");

        // The four trimmed values are joined with no separator, so profile "a" and url "b.com"
        // with empty items give "ab.com", which is compared case-insensitively with theName.
        String newName = profile.trim().concat(url.trim()).concat(item1.trim()).concat(item2.trim());

        if (newName.toLowerCase().equals(theName.toLowerCase())) {
            return true;
        }

        return false;
    }

    private void parse(String str) {
        INISection curSection = null;
        String curSectionString = "";

        sections.clear();

        String loginKey = "";

        try {
            BufferedReader reader = new BufferedReader(new StringReader(str));
            // Lines are trimmed, and blank lines, # comments and any lines before the first header
            // are skipped.
            for (String line; (line = reader.readLine()) != null;) {
                String curLine = line.trim();

                int len = curLine.length();

                if (len == 0)
                    continue;

                if (curLine.startsWith("#")) {
                    continue;
                }

                if (curLine.startsWith("[")) {
                    // save current section
                    if (curSectionString.length() > 0) {
                        // This load method do not support multiline value
                        Properties prop = new Properties();
                        // Properties.load also treats ':' and whitespace as separators and
                        // backslash as an escape, so these sections follow its rules rather than a
                        // plain split on '='.
                        prop.load(new StringReader(curSectionString));
                        curSection.items = prop;

                        // A header followed by no key lines is never added, because its text stays
                        // empty.
                        sections.add(curSection);
                    }

                    // Start new section
                    int close = curLine.lastIndexOf("]");
                    // The name runs to the last ']', so "[a]b]" gives "a]b"; a header with no ']'
                    // makes substring throw StringIndexOutOfBoundsException, which is not caught
                    // here.
                    String secName = curLine.substring(1, close).trim();

                    // An empty name "[]" leaves curSection unchanged, so the lines after it are
                    // gathered for the previous section.
                    if (secName.length() > 0) {
                        curSection = new INISection(secName);
                    }

                    curSectionString = "";
                } else {
                    if (curSection != null) {
                        curSectionString += curLine + "\n";
                    }
                }
            }

            reader.close();

            if (curSection != null && curSectionString.length() > 0) {
                // The last section is parsed by hand so that lines without "="
                // are appended to the preceding value
                Properties prop = new Properties();
                ByteArrayInputStream bais = new ByteArrayInputStream(curSectionString.getBytes());
                BufferedReader r = new BufferedReader(new InputStreamReader(bais, "UTF-8"));
                String val = "";
                String line;

                while ((line = r.readLine()) != null) {
                    if (line.contains("=")) {
                        // Splitting at the first '=' keeps any later '=' in the value; keys and
                        // values are not trimmed, so "user = x" gives key "user " and value " x".
                        String data[] = line.split("=", 2);

                        // A value is stored only when a different key begins, so the lines
                        // "note=a", "b", "user=x" give note the value a and b joined by a line
                        // break; a key repeated on consecutive lines keeps only its last value.
                        if (!TextUtils.isEmpty(loginKey) && !loginKey.toLowerCase().equalsIgnoreCase(data[0].toLowerCase())) {
                            prop.put(loginKey, val);
                        }

                        loginKey = data[0];

                        if (data.length > 1) {
                            val = data[1];
                        } else {
                            val = "";
                        }
                    } else {
                        val = val.concat("\n").concat(line);
                    }
                }

                // The final key is stored unless an earlier line already stored it, in which case
                // the earlier value stays.
                if (!TextUtils.isEmpty(loginKey) && !prop.containsKey(loginKey)) {
                    prop.put(loginKey, val);
                }

                curSection.items = prop;

                sections.add(curSection);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sections are written in list order with CRLF line ends and a blank line after each; keys
     * follow the Properties hash order rather than the order they were read, and values are
     * written unescaped.
     */
    public String dumpToString() {
        StringBuffer sb = new StringBuffer();

        for (int i=0; i < sections.size(); i++) {
            sb.append("[");
            sb.append(sections.get(i).name);
            sb.append("]\r\n");

            Properties props = sections.get(i).items;

            for (Enumeration<Object> keys = props.keys(); keys.hasMoreElements();) {
                String curKey = keys.nextElement().toString();
                String val = props.getProperty(curKey);

                sb.append(curKey);
                sb.append("=");
                sb.append(val);
                sb.append("\r\n");
            }

            sb.append("\r\n");
        }

        return sb.toString();
    }

    /**
     * Lines are joined with a newline each; on an I/O error the text read so far, possibly empty,
     * is returned.
     */
    private String getFileContent(File file) {
        String text = "";

        try {
            BufferedReader b = new BufferedReader(new FileReader(file));
            for (String line; (line = b.readLine()) != null; ) {
                text += line + "\n";
            }

            b.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }
}
