/*
 * Formats byte counts for display and filters object lists by a text field read through
 * reflection.
 */
package cn.rongcloud.schooltree.utils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件大小的显示，列表按名字搜索
 */
public class CommonUtils {

    /**
     * 字节数转成 B/KB/MB/GB
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Each unit step is a power of 1024, and the "#.00" pattern keeps two decimals: 1536 gives
        // "1.50KB" and 1023 gives "1023B".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }

    /**
     * 保留名字（字段Name、MemberName或FileName）包含s的元素，顺序不变。
     */
    public static <T> List<T> Search(List<T> list, String s) {
        List<T> result = new ArrayList<T>();
        if (list == null) {
            return result;
        }
        for (T t : list) {
            // Only fields declared on the element's own class are checked, not inherited ones. A
            // null element throws here, and a null s throws once a matching field holds a value.
            for (Field field : t.getClass().getDeclaredFields()) {
                String name = field.getName();
                if (name.equals("Name") || name.equals("MemberName") || name.equals("FileName")) {
                    field.setAccessible(true);
                    try {
                        Object value = field.get(t);
                        if (value != null && value.toString().contains(s)) {
                            result.add(t);
                            // Stopping at the first matching field adds each element at most once.
                            break;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
