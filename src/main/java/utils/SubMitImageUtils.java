/*
 * Uploads local image files to the image server as multipart HTTP POSTs and reports the outcome as
 * a boolean. Each public static method creates its own DefaultHttpClient and appends its query
 * parameters to one of the endpoint strings in the static fields. It adds each file as a part
 * named "file", runs the request on the calling thread, and counts only status 200 as success. The
 * endpoint fields are built from URLinterface.Image_URL once, when this class is first loaded, so
 * that value must be set before then; later changes to it are not seen here.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class SubMitImageUtils {
	/**
	 * Each endpoint is the image base plus a procedure name, and per-call parameters are appended
	 * with '&'. For example, SubMitHuiKuangDan with orderCode "A1" posts to Image_URL +
	 * "work?proname=UE0003&bm=A1".
	 */
	private static String huiKuangPingZheng = URLinterface.Image_URL + "work?proname=UE0003";
	private static String mrequestURL = URLinterface.Image_URL + "work?proname=UE0009";	
	private static String mendianxiaoguotuURL = URLinterface.Image_URL + "work?proname=UE0021";	
	private static String SubMit_cpxq_bgURL = URLinterface.Image_URL + "work?proname=UE0018";	
	private static String SubMit_cpxcURL = URLinterface.Image_URL + "work?proname=UE0019";
	/**
	 * Resolves to the same UE0021 procedure as mendianxiaoguotuURL, because urlShopImgSubMit is
	 * "work?proname=UE0021"; both calls send ordercode and image_type.
	 */
	private static String SubMitOrderImg=URLinterface.Image_URL+URLinterface.urlShopImgSubMit;// 提交店铺图片
	/**
	 * 上传汇款图片<汇款单图片>
	 */
	@SuppressWarnings("deprecation")
	public static boolean SubMitHuiKuangDan(String filesPath, String orderCode,
			Context context) throws UnsupportedEncodingException {
		
		boolean isSuccess=false;
		HttpClient httpClient = new DefaultHttpClient();
		// orderCode goes into the query string as given, with no encoding applied here.
		HttpPost httpPost = new HttpPost(huiKuangPingZheng + "&bm=" + orderCode);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(new File(filesPath));
		mpEntity.addPart("file", cbFile);
		httpPost.setEntity(mpEntity);
		HttpResponse response = null;
		try {
			// execute blocks the calling thread until the server answers; on
			// ClientProtocolException or IOException the stack trace is printed and response stays
			// null.
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try{
			// Only status 200 sets isSuccess to true; any other status leaves the result false.
			if (response.getStatusLine().getStatusCode() == 200) {
				Log.e("上传汇款凭证", "成功=");
				isSuccess=true;
			} else {
				Log.e("上传汇款凭证", "失败=");
				isSuccess=false;	
			}
		}catch(Exception e){
			Log.e("上传汇款凭证", "e="+e.getMessage().toString());
		}
		return isSuccess;
	}

	/**
	 * 上传跟踪日志多张图片
	 */
	@SuppressWarnings("deprecation")
	public static boolean traceMultiUploadFile(List<String> filesPath,
			String orderCode, String backCode) throws UnsupportedEncodingException {
		boolean isSuccess=false;
		HttpClient httpClient = new DefaultHttpClient();
		// The order code and backCode travel as the ordercode and track_id query parameters, not
		// as form fields.
		HttpPost httpPost = new HttpPost(mrequestURL + "&ordercode=" + orderCode+"&track_id="+backCode);
		Log.e("跟踪日志图片上传","参数="+mrequestURL + "&ordercode=" + orderCode+"&track_id="+backCode);
		Log.e("跟踪日志图片上传路径","filesPath="+filesPath.toString());
		MultipartEntity mpEntity = new MultipartEntity();
		StringBody sbFileName=new StringBody(orderCode);
		// Every path becomes its own part under the same name "file", so two paths give two "file"
		// parts in one request. An empty list still sends a request, just with no file parts.
		for(String path:filesPath) {
			Log.e("跟踪日志图片上传路径","path="+path);
			ContentBody cbFile = new FileBody(new File(path));
			mpEntity.addPart("file", cbFile);
		}
		
		httpPost.setEntity(mpEntity);//添加到请求实体里面
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The null check turns a failed connection into a false result instead of an exception.
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			System.out.println("-->success");
			isSuccess=true;
				
		} else { // 如果返回值不为200,则表示上传失败 
			System.out.println("-->failure");
			isSuccess=false;
		}
		return isSuccess;
	}
	/*
	 * 上传门店效果图
	 */
	@SuppressWarnings("deprecation")
	public static boolean SubMitMenDianXiaoGuoTu(String filesPath,String orderCode,String type,Context context) throws UnsupportedEncodingException {
		boolean iSuccess = false;
		HttpClient httpClient = new DefaultHttpClient();
		// type is sent as image_type alongside ordercode, and neither value is encoded here.
		HttpPost httpPost = new HttpPost(mendianxiaoguotuURL + "&ordercode=" + orderCode+"&image_type="+type);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(new File(filesPath));
		mpEntity.addPart("file", cbFile);
		httpPost.setEntity(mpEntity);
		HttpResponse response = null;
		try {
			Log.e("上传门店效果图参数","mendianxiaoguotuURL="+mendianxiaoguotuURL);
			Log.e("上传门店效果图参数","order_code="+orderCode);
			Log.e("上传门店效果图参数","image_type="+type);
			Log.e("上传门店效果图","httpPost="+httpPost);
			Log.e("上传门店效果图","httpClient="+httpClient);
			response = httpClient.execute(httpPost);
			Log.e("上传门店效果图","response="+response);	
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try{
			// If execute failed, response is null and this call throws; the catch below logs it
			// and the method returns false.
			if (response.getStatusLine().getStatusCode() == 200) {
				System.out.println("-->success");
				iSuccess = true;
			} else { // 如果返回值不为200,则表示上传失败
				System.out.println("-->failure");
			}
		}catch(Exception e){
			Log.e("上传图片异常","response="+response);	
		}
		
		return iSuccess;
	}
	/**
	 * Uploads one file to the UE0018 endpoint, with backCode as the id parameter. An empty path
	 * returns false without any request. urlStr must not be null, since its length is read first.
	 */
	public static boolean subMit_cpxq_bg(String urlStr,
			String backCode) throws UnsupportedEncodingException {
		boolean isSuccess = false;
		if(urlStr.length()==0){
			return isSuccess;
		}

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(SubMit_cpxq_bgURL+"&id="+backCode);
		Log.e("上传图片的参数","SubMit_cpxq_bgURL="+SubMit_cpxq_bgURL+"    ID="+backCode);
		MultipartEntity mpEntity = new MultipartEntity();
		
		StringBody sbtext=new StringBody(backCode);
		ContentBody cbFile = new FileBody(new File(urlStr));
		mpEntity.addPart("file", cbFile);		

		httpPost.setEntity(mpEntity);// 添加到请求实体里面
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			isSuccess = true;
		
		} else { 
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 提交产品宣传图片
	 */
	@SuppressWarnings("deprecation")
	public static boolean subMitCPXCImg(ArrayList<String> filesPath,
			String backCode) throws UnsupportedEncodingException {
		// An empty list returns false before a client is created. Unlike traceMultiUploadFile, no
		// request is sent in that case.
		if(filesPath.size()==0){
			return false;
		}
		boolean isSuccess = false;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(SubMit_cpxcURL+"&id="+backCode);
		MultipartEntity mpEntity = new MultipartEntity();
		StringBody sbtext=new StringBody(backCode);

		for (String path : filesPath) {
			ContentBody cbFile = new FileBody(new File(path));
			mpEntity.addPart("file", cbFile);
		}
		httpPost.setEntity(mpEntity);
		HttpResponse response = null;
		try {

			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			isSuccess = true;

		} else { // 如果返回值不为200,则表示上传失败
			isSuccess = false;

		}
		Log.e("提交产品宣传图片"," isSuccess="+isSuccess);
		return isSuccess;
	}
	

	
	/**
	 * 提交店铺图片
	 * 
	 * @param type 接口的 image_type 值
	 */
	@SuppressWarnings("deprecation")
	public static boolean SubMitImg(ArrayList<String> filesPath,
			String backCode,String type) throws UnsupportedEncodingException {
		if(filesPath.size()==0){
			return false;
		}
		boolean isSuccess = false;
		HttpClient httpClient = new DefaultHttpClient();
		// Only type passes through MyUtil.textToUrlCode, while backCode is appended as given. For
		// backCode "B7" the address is Image_URL + "work?proname=UE0021&ordercode=B7&image_type="
		// followed by the converted type.
		HttpPost httpPost = new HttpPost(SubMitOrderImg+"&ordercode="+backCode+"&image_type="+MyUtil.textToUrlCode(type));
		MultipartEntity mpEntity = new MultipartEntity();
		StringBody sbtext=new StringBody(backCode);

		for (String path : filesPath) {
			ContentBody cbFile = new FileBody(new File(path));
			mpEntity.addPart("file", cbFile);
		}
		httpPost.setEntity(mpEntity);
		HttpResponse response = null;
		try {

			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			isSuccess = true;

		} else { // 如果返回值不为200,则表示上传失败
			isSuccess = false;

		}
		Log.e("提交店铺图片"," isSuccess="+isSuccess);
		return isSuccess;
	}
}
