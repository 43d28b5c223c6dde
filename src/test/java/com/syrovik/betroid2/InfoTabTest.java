/*
 * Walks the 야구정보 screens whose data is built in, plus the stadium weather and map screens, opening
 * each from the menu and stepping with spinners and back/front buttons. Rows are read by asking
 * the list's adapter for a fresh view, so they need no layout or scrolling. The map tests switch
 * the GPS provider through the shadow LocationManager, feed it locations, and check the map's
 * center, overlays, dialogs and the location-settings intent. The weather test seeds a forecast
 * file for one stadium.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 야구정보 screens on compiled-in data, the stadium weather and the stadium map. */
public class InfoTabTest extends BackendCase {

	/** Opens the 야구정보 menu row with this title. */
	private <T extends Activity> T openFromMenu(String title, Class<T> type) {
		ViewInfoActivity menu = Robolectric.buildActivity(ViewInfoActivity.class).setup().get();
		ListView list = menu.findViewById(R.id.setting_listview);
		for (int i = 0; i < list.getCount(); i++)
			if (title.equals(((String[]) list.getItemAtPosition(i))[1])) list.performItemClick(null, i, i);
		return started(type);
	}

	/** Row i of the list, as the list's adapter builds it. */
	private static View row(Activity a, int list, int i) {
		ListView lv = a.findViewById(list);
		// A null convertView makes the adapter inflate a new row, so rows outside the visible
		// window work too.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// The condition is already true. The call gives the spinner's posted selection its turn,
		// and that selection reloads the list.
		waitFor(() -> true);
	}

	@Test
	public void teamHistoryStepsThroughSeasons() {
		ViewTeamHistoryActivity a = openFromMenu("역대 순위", ViewTeamHistoryActivity.class);
		Spinner spinner = a.findViewById(R.id.teamhistory_title);
		View back = a.findViewById(R.id.teamhistory_back), front = a.findViewById(R.id.teamhistory_front);
		// Index 0 is the first season, where back is hidden.
		assertEquals("1\nOB 베어스\n80경기 56승 24패 0무(0.700) 타율 0.283\n평균자책 3.20 득점 399 실점 318 홈런 57\n",
				texts(row(a, R.id.teamhistory_listview, 0)));
		assertEquals(View.INVISIBLE, back.getVisibility());
		front.performClick();
		// Index 1 is 1983년, so index n is year 1982 + n. Index 28 below is 2010, the last season:
		// front is hidden and the list has 8 teams.
		assertEquals("1983년", spinner.getSelectedItem());
		assertEquals(View.VISIBLE, back.getVisibility());
		assertTrue(texts(row(a, R.id.teamhistory_listview, 0)).startsWith("1\n해태 타이거즈\n100경기 55승"));
		select(spinner, 28);
		assertEquals(View.INVISIBLE, front.getVisibility());
		assertEquals(8, ((ListView) a.findViewById(R.id.teamhistory_listview)).getCount());
		assertTrue(texts(row(a, R.id.teamhistory_listview, 7)).startsWith("8\n한화 이글스\n133경기 49승 82패"));
		// Stepping back from the last season lands on 2009 and shows front again.
		back.performClick();
		assertEquals("2009년", spinner.getSelectedItem());
		assertEquals(View.VISIBLE, front.getVisibility());
	}

	@Test
	public void teamResultStepsThroughTeams() {
		ViewTeamResultActivity a = openFromMenu("팀별 성적", ViewTeamResultActivity.class);
		Spinner spinner = a.findViewById(R.id.teamresult_title);
		ListView list = a.findViewById(R.id.teamresult_listview);
		View back = a.findViewById(R.id.teamresult_back), front = a.findViewById(R.id.teamresult_front);
		back.performClick();
		assertEquals("삼성 라이온즈", spinner.getSelectedItem());
		// The rate leaves out draws: 1932 / (1932 + 1516) = 0.5603, shown as 0.560. Games are 3529
		// = 1932 + 1516 + 81.
		assertEquals("삼성 라이온즈(1982~2010)\n3529전 1932승 1516패 81무 (0.560)\n우승 4 준우승 9\n", texts(row(a, R.id.teamresult_listview, 0)));
		front.performClick();
		assertEquals("롯데 자이언츠", spinner.getSelectedItem());
		assertTrue(texts(row(a, R.id.teamresult_listview, 0)).startsWith("롯데 자이언츠(1982~2010)\n"));
		select(spinner, 16);
		// One step front from index 16 selects 삼미 슈퍼스타즈. Its list has five rows, with 현대 유니콘스 at
		// index 3 and a 통합 total at index 4.
		front.performClick();
		assertEquals("삼미 슈퍼스타즈", spinner.getSelectedItem());
		assertEquals(5, list.getCount());
		assertTrue(texts(row(a, R.id.teamresult_listview, 3)).startsWith("현대 유니콘스(1996~2007)\n"));
		assertTrue(texts(row(a, R.id.teamresult_listview, 4)).startsWith("통합\n3137전"));
	}

	@Test
	public void goldenGloveStepsThroughYears() {
		ViewGoldenGloveActivity a = openFromMenu("골든 글러브", ViewGoldenGloveActivity.class);
		// Golden glove reuses the team-history view ids, with one year per spinner item.
		Spinner spinner = a.findViewById(R.id.teamhistory_title);
		View back = a.findViewById(R.id.teamhistory_back), front = a.findViewById(R.id.teamhistory_front);
		assertTrue(texts(row(a, R.id.teamhistory_listview, 0)).startsWith("투수 골든글러브\n황태환 (OB)\n"));
		assertEquals(View.INVISIBLE, back.getVisibility());
		front.performClick();
		assertEquals("1983년", spinner.getSelectedItem());
		assertTrue(texts(row(a, R.id.teamhistory_listview, 0)).startsWith("투수 골든글러브\n장명부 (삼미)\n"));
		// Index 28 is 2010 by the same 1982 + n count, the last year, so front is hidden.
		select(spinner, 28);
		assertEquals(View.INVISIBLE, front.getVisibility());
		assertTrue(texts(row(a, R.id.teamhistory_listview, 0)).startsWith("투수 골든글러브\n류현진 (한화)\n"));
		back.performClick();
		assertEquals("2009년", spinner.getSelectedItem());
		assertTrue(texts(row(a, R.id.teamhistory_listview, 6)).startsWith("외야수 골든글러브\n김현수 (두산)\n이택근 (히어로즈)\n박용택 (LG)\n"));
	}

	@Test
	public void weatherListOpensAStadiumsForecast() throws IOException {
		// Cheongju, row 9 of the list: the header rows count in the position sent as "Field".
		write("weather/68_106.txt", "0\t21\t12\t맑음\t10\t0\t2.5\t남서\t55\n1\t3\t8.5\t비\t60\t2.5\t1.04\t북\t90\n");
		ViewWeatherListActivity weatherMenu = openFromMenu("구장 날씨", ViewWeatherListActivity.class);
		ListView stadiums = weatherMenu.findViewById(R.id.setting_listview);
		// Row 8 is a header, so clicking it starts nothing.
		stadiums.performItemClick(null, 8, 8);
		assertNull(shadowOf(app).getNextStartedActivity());
		stadiums.performItemClick(null, 9, 9);
		ViewWeatherActivity w = started(ViewWeatherActivity.class);
		waitFor(() -> w.findViewById(R.id.weather_listview) != null);
		assertEquals("청주 종합 운동장", ((TextView) w.findViewById(R.id.weather_filed_name)).getText().toString());
		assertEquals(2, ((ListView) w.findViewById(R.id.weather_listview)).getCount());
		View today = row(w, R.id.weather_listview, 0), tomorrow = row(w, R.id.weather_listview, 1);
		assertEquals("오늘\n18 시 ~ 21 시   맑음\n기온 : 12.0˚\n\n풍향 : 남서\n\n비 올 확률 : 10%\n"
				+ "습도 : 55%\n\n풍속 : 2.5m/s\n\n예상 강수량 : 0.0mm\n", texts(today));
		// The sky picks the icon: 맑음 gives weather_0 and 비 gives weather_4.
		assertEquals(R.drawable.weather_0, shadowOf(((ImageView) today.findViewById(R.id.weather_row_image)).getDrawable()).getCreatedFromResId());
		assertTrue(texts(tomorrow).startsWith("내일\n 0 시 ~ 03 시   비\n기온 : 8.5˚"));
		assertEquals(R.drawable.weather_4, shadowOf(((ImageView) tomorrow.findViewById(R.id.weather_row_image)).getDrawable()).getCreatedFromResId());
	}

	private LocationManager gps(boolean on) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Setting the provider on the shadow decides whether the map asks to turn GPS on or off.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return lm;
	}

	private static String alert() {
		// Needs a shown alert; with none, getLatestAlertDialog is null and this fails.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The dialog's 확인 opens the location settings and closes the map. */
	private void assertOpensLocationSettings(ViewMapActivity map) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The map finishes itself after starting the settings screen, so the test waits for that
		// before reading the intent.
		waitFor(map::isFinishing);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void mapShowsTheChosenStadiumAndTogglesSatellite() {
		gps(true);
		ViewMapActivity map = openFromMenu("구장 지도", ViewMapActivity.class);
		MapView mapView = map.findViewById(R.id.mapview);
		Button mapTypeButton = map.findViewById(R.id.map_change_layout);
		select(map.findViewById(R.id.map_spinner), 2);
		// Spinner index 2 is 부산 사직 야구장. Its center is 35194391, 129061434 in microdegrees, at zoom
		// 16 with one marker overlay.
		assertEquals(35194391, mapView.getMapCenter().getLatitudeE6());
		assertEquals(129061434, mapView.getMapCenter().getLongitudeE6());
		assertEquals(16, mapView.getZoomLevel());
		assertEquals(1, mapView.getOverlays().size());
		OverlayItem marker = ((ViewMapActivity.ItemizedOverlayUtils) mapView.getOverlays().get(0)).getItem(0);
		assertEquals("부산 사직 야구장", marker.getSnippet());
		// The int arguments go to the double overload with delta 1, so the marker may differ from
		// the center by one microdegree.
		assertEquals(35194391, marker.getPoint().getLatitudeE6(), 1);
		// Zoomed in past the satellite limit, switching to satellite pulls the zoom back.
		mapView.getController().setZoom(18);
		mapTypeButton.performClick();
		assertTrue(mapView.isSatellite());
		// The first click switches to satellite and relabels the button as the way back to the
		// map.
		assertEquals(" 지    도 ", mapTypeButton.getText().toString());
		assertEquals(16, mapView.getZoomLevel());
		// The toast explains why the zoom fell from 18 to 16.
		assertEquals("현재 보다 더 확대 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		mapTypeButton.performClick();
		assertFalse(mapView.isSatellite());
		assertEquals("위성 사진", mapTypeButton.getText().toString());
	}

	@Test
	public void mapWithGpsOffAsksToTurnItOn() {
		gps(false);
		ViewMapActivity map = openFromMenu("구장 지도", ViewMapActivity.class);
		assertTrue(alert().startsWith("GPS가 비활성화 상태입니다.\nGPS를 켜시겠습니까?"));
		// With GPS off, my-location only shows a toast and starts no search.
		map.findViewById(R.id.map_my_location).performClick();
		assertEquals("GPS가 비활성화 상태입니다.\n현재 위치를 검색 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertOpensLocationSettings(map);
	}

	@Test
	public void mapWithGpsOnMovesToTheFirstFixAndAsksToTurnItOffOnLeaving() {
		LocationManager lm = gps(true);
		ViewMapActivity map = openFromMenu("구장 지도", ViewMapActivity.class);
		waitFor(() -> true); // the spinner's first selection, which clears the overlays
		// With GPS on, no prompt is shown on opening.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MapView mapView = map.findViewById(R.id.mapview);
		map.findViewById(R.id.map_my_location).performClick();
		// The searching dialog stays up until the first fix.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.25);
		here.setLongitude(127.5);
		// 37.25 and 127.5 become 37250000 and 127500000 in microdegrees. The fix closes the
		// dialog, centers the map and puts MyLocationOverlay last.
		shadowOf(lm).simulateLocation(here);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(37250000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(127500000, mapView.getMapCenter().getLongitudeE6());
		assertTrue(mapView.getOverlays().get(mapView.getOverlays().size() - 1) instanceof MyLocationOverlay);
		// Leaving with GPS on asks to turn it off, and 확인 leads to the same settings screen.
		map.onBackPressed();
		assertEquals("GPS가 활성화 상태입니다.\nGPS를 끄시겠습니까?", alert());
		assertOpensLocationSettings(map);
	}

	@Test
	public void mapTakesTheFirstFixOnTheUiThread() throws Exception {
		gps(true);
		ViewMapActivity map = openFromMenu("구장 지도", ViewMapActivity.class);
		waitFor(() -> true);
		MapView mapView = map.findViewById(R.id.mapview);
		GeoPoint before = mapView.getMapCenter();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.25);
		here.setLongitude(127.5);
		// Google Maps runs a queued first-fix Runnable on a thread of its own.
		Thread maps = new Thread(() -> map.myLocation.onLocationChanged(here));
		maps.start();
		maps.join();
		// join has returned, yet the center is the same GeoPoint object, so the move was posted to
		// the UI thread, not made on the caller's.
		assertSame(before, mapView.getMapCenter());
		// The center moves only once the main looper runs the posted work.
		waitFor(() -> mapView.getMapCenter().getLatitudeE6() == 37250000);
		assertTrue(mapView.getOverlays().get(mapView.getOverlays().size() - 1) instanceof MyLocationOverlay);
	}

	@Test
	public void mapLeftWhileSearchingStopsTheGpsAndClosesItsDialog() {
		LocationManager lm = gps(true);
		// Built directly so the controller can destroy the screen mid-search.
		ActivityController<ViewMapActivity> c = Robolectric.buildActivity(ViewMapActivity.class).setup();
		c.get().findViewById(R.id.map_my_location).performClick();
		Dialog searching = ShadowDialog.getLatestDialog();
		// The search registered a location listener with the manager.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// Destroying the screen must unregister the listener and dismiss the searching dialog.
		c.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertFalse(searching.isShowing());
	}
}
