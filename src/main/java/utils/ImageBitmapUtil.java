/*
 * Keeps static, process-wide lists of key/value maps and one string list that any class can read,
 * fill or clear. The lists start empty and persist until the process ends, so callers sharing one
 * list see each other's changes and must clear it themselves before reuse.
 */
package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageBitmapUtil {
	public static List<Map<String,Object>> PromotionDeteilsImage=new ArrayList<Map<String,Object>>();
	public static List<Map<String,Object>> MactenanceDeteilsImage=new ArrayList<Map<String,Object>>();
	public static List<Map<String,Object>> OrderDeteilsTab2Image=new ArrayList<Map<String,Object>>();
	public static List<Map<String,Object>> OrderDeteilsTab5Image=new ArrayList<Map<String,Object>>();

	public static List<Map<String,Object>> HomeImage=new ArrayList<Map<String,Object>>();
	public static List<Map<String,Object>> allImage=new ArrayList<Map<String,Object>>();

	public static List<Map<String,Object>> productImage=new ArrayList<Map<String,Object>>();

	public static List<String> list=new ArrayList<String>();

	public static List<Map<String,Object>> ProductDeteilsImage=new ArrayList<Map<String,Object>>();
	

}
