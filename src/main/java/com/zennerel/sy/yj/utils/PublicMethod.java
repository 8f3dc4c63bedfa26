/*
 * Unrelated helpers: screen width and dp/px conversion, saving a bitmap as PNG to external
 * storage, date parsing and formatting, a common request-parameter map read from
 * SharedPreferences, local IPv4 lookup and a connectivity check. getPublicMethod returns the one
 * instance created when the class loads, and getWidth also writes its result into the public width
 * field.
 */
package com.zennerel.sy.yj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class PublicMethod {
	static PublicMethod publicMethod = new PublicMethod();

	public int width;
	public int height;
	private String picValue = "";
	private static final String testBucket = "demo-bucket-01";


	/**
	 * Queries the default display on every call and caches the pixel width in width.
	 */
	public int getWidth(Context _con) {
		WindowManager wm = (WindowManager) _con.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * 說明：检查sd卡是否可用
	 * 
	 * @return
	 */
	public static boolean checkSDCardAvailable() {
		// True only for the MEDIA_MOUNTED state, so a read-only mount gives false.
		return (android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED));
	}

	/**
	 * 說明：保存图片到sd卡
	 * 
	 * @param photoBitmap
	 * @param path
	 * @return
	 */
	public static String savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		// Stays null when storage is unavailable, so null means either no card or a failed write.
		String stringpath = null;
		if (checkSDCardAvailable()) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();// 创建文件夹
			}

			// The .png suffix is always appended, so photoName should omit it; an existing file
			// with that name is overwritten.
			File photoFile = new File(path, photoName + ".png");

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				// A null bitmap, or compress returning false, throws nothing, so the file is left
				// as created and its path is still returned.
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (FileNotFoundException e) {
				// Tries to delete the partial file before reporting failure as null.
				photoFile.delete();
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				photoFile.delete();
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			stringpath = photoFile.getAbsolutePath();
		}
		return stringpath;
	}

	/**
	 * 获取当前毫秒数
	 * @return String
	 */
	public String getCurrentMill(){
		return System.currentTimeMillis()+"";
	}

	/**
	 * 字符串转date（yyyy-MM-dd）
	 */
	public static Date StrToDate(String strDate){

		// Lenient by default: a month of 13 rolls into the next year's first month, and text after
		// the date is ignored; text that cannot be parsed is logged and null is returned.
		SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = SDF.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 字符串格式化为yyyy-MM-dd，解析失败返回空字符串
	 */
	public static String StrToDateFormat(String strDate){
		// Round-trips through one pattern to normalise the input, for example giving a one-digit
		// month or day a leading zero; on failure the empty string is returned.
		String strDateTime ="";
		SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date =SDF.parse(strDate);
			strDateTime = SDF.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDateTime;
	}

	/**
	 * 获取公共请求参数
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public ArrayMap<String, String> getRequest(Context oThis) {
		// android.util.ArrayMap needs KITKAT, hence the annotation; every value is read fresh from
		// SharedPreferences, with an empty-string default.
		ArrayMap<String, String> mapKey = new ArrayMap<String, String>(); //公共请求参数
		mapKey.put("vernum", Constant.V_Num); //版本号
		mapKey.put("UserID", PreferenceUtil.getPrefString(oThis,Constant.USER_ID, "")); //用户id（没有需要传空）
		mapKey.put("Src", "0"); //系统类型
		mapKey.put("tType", "1"); //应用类型

		// The user ID goes out under two keys that differ only in case, and the device token
		// likewise fills both Token and machineid.
		mapKey.put("userid", PreferenceUtil.getPrefString(oThis,Constant.USER_ID, "")); //用户id（没有需要传空）
		mapKey.put("Token", PreferenceUtil.getPrefString(oThis, "device_token", ""));
		mapKey.put("machineid", PreferenceUtil.getPrefString(oThis, "device_token", "")); //机器码
		mapKey.put("BuildingID", PreferenceUtil.getPrefString(oThis, "houseID", "")); //楼盘ID
		return mapKey;
	}

	/**
	 * 说明：获取本机第一个非回环的IPv4地址
	 * 
	 * @return
	 */
	public String getLocalHostIp() {
		// Returns the first non-loopback IPv4 address in interface enumeration order, or the empty
		// string if none is found or a SocketException occurs.
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				// 得到每一个网络接口绑定的所有ip
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& ip instanceof Inet4Address) {
						ipaddress = ip.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ipaddress;
	}

	/**
	 * 说明：是否有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context, no active network, or an unavailable one all give false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static PublicMethod getPublicMethod() {
		return publicMethod;
	}

	/**
	 * 根据手机分辨率从DP转成PX
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to nearest: 10dp at density 1.5 gives 15 + 0.5 =
		// 15.5, so 15; 3dp gives 4.5 + 0.5 = 5.0, so 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 根据手机的分辨率从 PX(像素) 的单位 转成为 DP
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 16px at density 3 gives 5.33 + 0.5, so 5.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取当前时间
	 */

	public static String getCurrentDate() {
		// Uses the device's default time zone and a 24-hour clock.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(new java.util.Date());
	}

}
