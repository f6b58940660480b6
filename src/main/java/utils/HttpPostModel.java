/*
 * Plain holder pairing an HTTP response status code with the response body text, filled by setters
 * and read back by getters.
 */
package utils;

public class HttpPostModel{
	private int responseCode; 
	private String responseString; 
	public void set_ResponseCode(int paramResponseCode){
		responseCode = paramResponseCode; 
	} 
	public int get_ResonseCode(){ 
		return responseCode; 
	} 
	public void set_ResponseString(String paramResponseString){ 
		responseString = paramResponseString; 
	} 
	public String get_ResponseString(){ 
		return responseString; 
	} }
