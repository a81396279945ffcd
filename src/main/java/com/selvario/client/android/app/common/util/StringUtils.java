package com.selvario.client.android.app.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * Split a comma separated list of urls, paths or image ids
     *
     * @param urls The comma separated list
     * @return The trimmed, non empty entries of the list
     */
    public static List<String> splitUrls(String urls) {
        List<String> result = new ArrayList<>();
        if (isEmpty(urls)) {
            return result;
        }
        // Blank entries are skipped. For example, " a, ,b," gives [a, b].
        for (String url : urls.split(",")) {
            if (!isEmpty(url.trim())) {
                result.add(url.trim());
            }
        }
        return result;
    }
}
