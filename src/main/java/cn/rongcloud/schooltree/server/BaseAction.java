/*
 * Base for server request classes: it keeps the Android context and the SyncHttpClient from
 * getInstance, forwards JSON conversion to JsonMananger, and builds request and upload addresses.
 * Addresses start from a system property when set, else from built-in defaults, then join path
 * parts with '/'.
 */
package cn.rongcloud.schooltree.server;

import android.content.Context;

import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.http.SyncHttpClient;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;

import java.util.List;

public class BaseAction {
	protected Context mContext;
	protected SyncHttpClient httpManager;

	private  static final String DOMAIN = "http://203.0.113.10:10385/cloudTeachingappApi";
	private static final String UpVideoFileUrl = "Upload/Video";
	private static final String UpLoadClassPhotoFileUrl = "ClassPhoto/";
	private static final String UpServerUrl = "http://files.example/";
	private static final String UpFileUrl = "ToFilePath/UploadFile";



	public BaseAction(Context mContext){
		this.mContext=mContext;
		httpManager=SyncHttpClient.getInstance(mContext);
	}

   public <T> T  jsonToBean(String json, Class<T> cls) throws HttpException {
        return JsonMananger.jsonToBean(json,  cls);
    }

	public <T> List<T> jsonToList(String json, Class<T> cls) throws HttpException {
		return JsonMananger.jsonToList(json,  cls);
	}

	public String  BeanTojson( Object bean) throws HttpException {
		return JsonMananger.beanToJson(bean);
	}

	// Appends the path and each suffix to the base address, separated by '/'
	protected String getURL(String path, String...suffix){
		// The 'schooltree.server' system property, read on each call, overrides DOMAIN when set.
		// Example: getURL("user", "login") yields base + "/user/login"; a part already ending in
		// '/' stops another '/' being added.
		StringBuffer _url = new StringBuffer(System.getProperty("schooltree.server", DOMAIN)).append("/").append(path);
		if(suffix != null) {
			for(String suffixIndex: suffix) {
				if(!_url.toString().endsWith("/"))
					_url.append("/");
				_url.append(suffixIndex);
			}
		}

		return _url.toString();
	}
	protected String getURL(String path){
		// An empty suffix array leaves the address as base + '/' + path.
		return getURL(path, new String[]{});
	}


	public static String geServerUpURL() {
		// Reads 'schooltree.files' on each call, so changing the property later changes later
		// addresses.
		return System.getProperty("schooltree.files", UpServerUrl);
	}

	protected String getFaceURL(String path, String...suffix) {
		// Uses the same joining rule as getURL, but on the file server base from geServerUpURL.
		StringBuffer _url = new StringBuffer(geServerUpURL()).append("/").append(path);
		if(suffix != null) {
			for(String suffixIndex: suffix) {
				if(!_url.toString().endsWith("/"))
					_url.append("/");
				_url.append(suffixIndex);
			}
		}

		return _url.toString();

	}

	protected String getFaceURL(String path){
		return getFaceURL(path, new String[]{});
	}

	public static String getFileUrl() {
		return UpFileUrl;
	}

	public static String getLoadPhotoFileUrl() {
		return UpLoadClassPhotoFileUrl;
	}

	public static String getVideoFileUrl() {
		return UpVideoFileUrl;
	}

}
