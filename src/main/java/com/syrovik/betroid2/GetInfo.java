/*
 * Small stateless helpers shared by the screens: the device id, connectivity and GPS checks,
 * screen size in pixels, thousands grouping for money strings, a failure toast and a quiet stream
 * close. The two static methods serve background loaders such as ViewScoreActivity once their load
 * ends.
 */
package com.syrovik.betroid2;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class GetInfo {

	/* 기기 고유 번호 */
	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/* WIFI 또는 3G 연결 여부 */
	public boolean getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// True if either Wi-Fi or mobile data is connected; a network type the device lacks comes
		// back null and counts as not connected.
		return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
	}

	/* GPS 사용 여부 */
	public boolean getGpsState(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/* 화면 크기 {가로, 세로} 픽셀 */
	public int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] {dm.widthPixels, dm.heightPixels};
	}

	/* 1234567 -> 1,234,567 (숫자가 아니면 그대로) */
	public String Modify_Money(String money) {
		try {
			// Groups by thousands with the default locale's symbols, e.g. "1234567" gives
			// "1,234,567"; "N/C", "", "1.5" or a number past the long range throws and falls to
			// the catch, which returns the input unchanged.
			return new DecimalFormat("#,##0").format(Long.parseLong(money));
		} catch(NumberFormatException e) {
			return money;
		}
	}

	/* 불러오기 실패 알림 (받은 만큼은 그대로 보여줌) */
	public static void showNetworkFailure(Context context) {
		Toast.makeText(context, "네트워크 상태가 원할하지 못합니다.\n확인해주세요.", Toast.LENGTH_SHORT).show();
	}

	/* 받은 스트림 닫기 (열지 못했으면 null) */
	public static void closeStream(InputStream in) {
		// Lets a finally block call it whether or not the stream was ever opened; an IOException
		// on close is dropped.
		if(in == null) return;
		try {
			in.close();
		} catch(IOException e) {
		}
	}
}
