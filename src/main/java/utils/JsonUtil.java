/*
 * Turns one JSON array inside an object string into a list of its element objects.
 */
package utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Returns the elements parsed before any JSONException: malformed input or a missing key
     * yields an empty list, and a non-object element stops the list at that index.
     */
    public static List getList4JsonStringKey(String jsonString, String key) {
        JSONArray jsonArray = new JSONArray();
        List list = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonArray = jsonObject.getJSONArray(key);
            for (int x=0;x<jsonArray.length();x++){
            	JSONObject json = jsonArray.getJSONObject(x);
				list.add(jsonArray.getJSONObject(x));
			}
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public static void main(String[] args) {
		List<String> l=new ArrayList<String>();
		System.out.println(l);

	}
}
