/*
 * Reads a flat JSON-like object, laid out one pair per line, into a string map, with no nesting or
 * unescaping.
 */
package com.ralvotec.pg.common;

import java.util.HashMap;

public class JSONParser {

    private static String removeQuotes(String data){

        if (data.length() >= 2 && data.startsWith("\"") && data.endsWith("\"")){
            data = data.substring(1, data.length() - 1);
        }

        return data;
    }

    public static HashMap<String,String> parse(String json){

        HashMap<String,String> tokens = new HashMap<>();

        json = json.replace("{\n","");
        json = json.replace("\n}","");

        // Pairs must be separated by a comma and a newline; an object with "a": "1" and "b": 2 on
        // separate lines maps a to 1 and b to 2.
        String[] pairs = json.split(",\n");

        for (String pair: pairs){

            // Splitting at the first colon keeps any colons inside values.
            String[] data = pair.trim().split(":", 2);

            // Any piece without a colon makes the whole result null.
            if (pair.length() < 2 || data.length < 2){
                return null;
            }

            tokens.put(removeQuotes(data[0].trim()), removeQuotes(data[1].trim()));
        }

        return tokens;
    }
}
