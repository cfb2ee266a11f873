/*
 * Turns a coordinate pair into a LocationInfo by sending an HTTP GET to a reverse-geocoding
 * endpoint and pull-parsing the XML reply. The single-string overload splits "lat,lng" and hands
 * both parts to the two-argument overload. That overload builds the URL, fetches the body through
 * connectRequest and passes it to parser. No state is kept between calls; split and connection
 * failures come back as null.
 */
package org.fenmenix.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.fenmenix.entity.LocationInfo;
import org.fenmenix.utils.LogUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 根据地理坐标返回位置信息
 */
public class Geo {

	public static LocationInfo coordToAddress(String location) {
		if (location != null) {
			try {
				
				// For example, "31.2,121.5" splits into "31.2" and "121.5". An input without a
				// comma throws ArrayIndexOutOfBoundsException, which the catch turns into null.
				return coordToAddress(location.split(",")[0],
						location.split(",")[1]);

			} catch (Exception e) {
				LogUtils.logE("异常："+e.getMessage());
				return null;
			}
		}
		return null;
	}
	
	public static LocationInfo coordToAddress(String Lat, String Lon) {
		// Latitude goes before longitude in the location parameter.
		// The base address is the setting fenmenix.geo, the map host by default.
		String url = String.format("%sgeocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=%s,%s&output=xml&pois=0",System.getProperty("fenmenix.geo", "http://api.map.baidu.com/"),Lat,Lon);
		// res is null only when the connection or stream could not be opened; a failure midway
		// through reading still returns the text read so far.
		String res = connectRequest(url);
		System.out.println("返回："+res);
		
		if (res != null) {
			// 解析数据
			return parser(res);
		}
		return null;

	}

	/**
	 * 请求
	 * @param url
	 * @return 响应内容，连接失败时为null
	 */
	private static String connectRequest(String url) {
		StringBuffer sb = null;
		BufferedReader reader = null;

		try {
			URL url2 = new URL(url);
			URLConnection connection = url2.openConnection();
			reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "UTF-8"));

			sb = new StringBuffer();
			String line;
			// readLine strips line terminators, so the lines are joined without separators.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

		} catch (MalformedURLException e) {
			LogUtils.logE("异常："+e.getMessage()+e.getLocalizedMessage());
		} catch (IOException e) {
			LogUtils.logE("IO异常!");

		} finally {
			// Closing the wrapping reader also closes the connection's input stream.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtils.logE("IO异常!");
				}
			}
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * 解析xml数据
	 * @param xmldata
	 * @return LocationInfo
	 */
	private static LocationInfo parser(String xmldata) {

		// 获取解析器
		XmlPullParserFactory factory;
		// result stays null until a result start tag is seen, so a reply without one yields null.
		LocationInfo result = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmldata));
			// 获取解析器触发的事件类型
			int eventType = parser.getEventType();
			LocationInfo.Location location = null;
			LocationInfo.AddressComponent addressComponent = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and document events, so only tag events can match the
				// comparisons below.
				String tag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:// 解析器触发的事件类型=开始标签
					if ("result".equals(tag)) {
						result = new LocationInfo(); // 创建新的LocationInfo对象
					} else if ("location".equals(tag)) {
						location = new LocationInfo.Location(); // 创建新的location对象
					} else if ("lat".equals(tag)) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// which the next() call below then steps past; leaf end tags therefore
						// never reach the END_TAG case.
						location.setLat(parser.nextText());
					} else if ("lng".equals(tag)) {
						location.setLng(parser.nextText());
					} else if ("formatted_address".equals(tag)) {
						result.setFormatted_address(parser.nextText());
						System.out.println(result.getFormatted_address());
					} else if ("business".equals(tag)) {
						result.setBusiness(parser.nextText());
					} else if ("addressComponent".equals(tag)) {
						addressComponent = new LocationInfo.AddressComponent();
					} else if ("streetNumber".equals(tag)) {
						addressComponent.setStreetNumber(parser.nextText());
					} else if ("street".equals(tag)) {
						addressComponent.setStreet(parser.nextText());
					} else if ("district".equals(tag)) {
						addressComponent.setDistrict(parser.nextText());
					} else if ("city".equals(tag)) {
						addressComponent.setCity(parser.nextText());
					} else if ("province".equals(tag)) {
						addressComponent.setProvince(parser.nextText());
					} else if ("streetNumber".equals(tag)) {
						addressComponent.setStreetNumber(parser.nextText());
					} else if ("cityCode".equals(tag)) {
						result.setCityCode(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:// 解析器触发的事件类型是结束标签
					// The nested objects are attached only at their closing tags, after their
					// child elements have filled them.
					if ("location".equals(tag)) {
						if (location != null) {
							result.setLocation(location);
						}
					} else if ("addressComponent".equals(tag)) {
						if (addressComponent != null) {
							result.setAddressComponent(addressComponent);
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			return result;

		} catch (XmlPullParserException e) {
			LogUtils.logE("解析出错："+e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogUtils.logE("IO异常!");
		}
		// Reached only after a caught parse or IO error; it returns whatever part of result was
		// built before the error.
		return result;

	}
}
