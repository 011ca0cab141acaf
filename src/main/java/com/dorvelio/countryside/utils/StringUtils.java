/*
 * Static helpers that cut a URL down to its scheme and host, and that format a byte count with a
 * 1024-based unit.
 */
package com.dorvelio.countryside.utils;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * 获得hostName
     */
    public static String getHostName(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }

    /**
     * 获取完整的数据大小显示
     */
    public static String getDataSize(long dataSize) {
        DecimalFormat decimalFormat = new DecimalFormat("###.00");
        if (dataSize < 1024) {
            return dataSize + "bytes";
        } else if (dataSize < 1024 * 1024) {
            float n = (float) dataSize / 1024;
            // 1536 bytes gives 1.5, which the ###.00 pattern prints as 1.50KB.
            return decimalFormat.format(n) + "KB";
        } else if (dataSize < 1024 * 1024 * 1024) {
            float n = (float) dataSize / 1024 / 1024;
            return decimalFormat.format(n) + "MB";
        } else if (dataSize < 1024L * 1024 * 1024 * 1024) {
            // The bound uses 1024L because the same product in int overflows; sizes at or above it
            // return error.
            float n = (float) dataSize / 1024 / 1024 / 1024;
            return decimalFormat.format(n) + "GB";
        } else {
            return "error";
        }
    }
}
