// Stand-in for the Kingdee Cosmic platform's kd.bos.dataentity.utils.StringUtils, written from this project's calls.
package kd.bos.dataentity.utils;

import java.util.Objects;

public class StringUtils {
    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }
}
