package app.bluetooth;

import java.util.HashMap;

/**
 * Reads the connect string a transport gets: "key=value" pairs joined by ';', such as
 * "mac=00:11:22:33:44:55" or "audiosave=1;sendmode=1". A pair without '=' is ignored.
 */
public abstract class ParamParser {

    /**
     * The audio decode flags a saved recording is labelled with, their keys in the connect string
     * and their defaults.
     */
    public static final String[] flagKeys = {"dflag0", "dflag1", "dflag2"};
    public static final int[] defaultFlags = {1, 0, 0};
    public static final int flagCount = flagKeys.length;

    public static HashMap<String, String> parse(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        for (String pair : params.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    public static HashMap<String, String> Parse(String params) {
        return parse(params);
    }
}
