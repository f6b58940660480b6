/*
 * Holds three static, initially empty lists of string-keyed maps that any class can read and fill.
 */
package com.shop.helputil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageBitmapUtil {
    public static List<Map<String, Object>> PromotionDeteilsImage = new ArrayList();
    public static List<Map<String, Object>> MactenanceDeteilsImage = new ArrayList();
    public static List<Map<String, Object>> ProductDeteilsImage = new ArrayList();
}
