/*
 * Shows a map with a spinner of ten ballparks. Choosing one centres the map on that park at zoom
 * 16 and replaces all overlays with a single red marker for it. On creation the user is asked to
 * turn GPS on if it is off, the map starts at a fixed point, and a location overlay is added once
 * a first fix arrives. The zoomLevel field is shared by the spinner, the marker overlay's touch
 * handling and the satellite check. Touches copy the map's zoom into it, which hides the marker
 * below level 14 and caps satellite view at 16. Leaving goes through checkEndGpsState.
 */
package com.syrovik.betroid2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class ViewMapActivity extends MapActivity {
	Context context;
	MapView mapView;
	MyLocationOverlay myLocation;
	GeoPoint point;
	ItemizedOverlayUtils itemizedOverlayUtils;
	Drawable mRed, mBlue, mGreen;
	GetInfo gi;
	ZoomControls mZoom;
	Button map_my_location, map_change_layout;
	LinearLayout map_layout_bottom;
	FrameLayout map_layout_content;
	ProgressDialog progressDialog;
	int zoomLevel = 16; 					//지도 초기 레벨 설정
	int ViewObjectLevel = 14;			//구장을 표시해주는 최소 레벨(야구장 모양 아이콘이 사라지지 않는 지도의 레벨)
	int LimitedSatelliteViewLevel = 16; 	//위성 사진 모드에서 허용하는 최대 레벨
	boolean showingProgressDialog = false;
	boolean showingMapLayout = true;

	
	// 구장 스피너 객체
	Spinner map_spinner;
	ArrayAdapter<String> FiledAdapter;
	ArrayList<String> FiledItem;

	
	// 구장을 나타내는 부분의 스트링 모음 항목(스피너)
	String [] filed = {"서울 잠실 야구장", "서울 목동 야구장", "부산 사직 야구장", "대구 시민 운동장", "인천 문학 야구장", 
							   "광주 무등 야구장", "대전 한밭 운동장", "창원 마산 운동장", "청주 종합 운동장", "군산 월명 운동장"};
	// 구장의 지도 상의 값을 부여하는 볌수 모음(마이크로 닷 단위)
	int [][] FiledLoaction = {{37512019,127071835},{37530634,126880900},{35194391,129061434},{35881351,128586195}, 
									 {37437031,126693263},{35169081,126887216},{36317010,127429208},{35220950,128581055},
									 {36638965,127470288},{35966297,126748291}};
	// 구장의 지도 상의 값(마이크로 닷 값이아닌 닷 값으로 사용하기 위한.)
	double [][] FiledLoactionDot = {{37.512019,127.071835},{37.530634,126.8809},{35.194391,129.061434},{35.881351,128.586195}, 
			 								{37.437031,126.693263},{35.169081,126.887216},{36.31701,127.429208},{35.22095,128.581055},
			 								{36.638965,127.470288},{35.966297,126.748291}};
	
	// 현재 선택된 구장의 인덱스
	int nFiledPosition = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		
		map_spinner = (Spinner) findViewById(R.id.map_spinner);
		map_spinner.setPrompt("구장을 고르세요");
		
	    FiledItem= new ArrayList<String>();
		 // Spinner position equals the row index used in filed, FiledLoaction and
		 // FiledLoactionDot, so those three arrays must keep the same length and order.
		 for(int ItemCount=0; ItemCount<filed.length; ItemCount++) {
			 FiledItem.add(filed[ItemCount]);
		}
		 FiledAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,FiledItem);
		 FiledAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 map_spinner.setAdapter(FiledAdapter);
		 map_spinner.setOnItemSelectedListener(selectSpinnerListener);
		 
		// ** 지도 정보 객체 GPS 상태를 체크하고, GPS의 상태를 ON 으로 설정 할 시 설정 옵션으로 전환하는 코드 들 **//
		 checkGpsState();
		 // Assigns mapView and myLocation, so it must run before the two move calls and before any
		 // spinner selection reaches changeFiled.
		 settingForViewMapActivity();
		 moveInitailLocation();
		 moveMyLocation();
		 mapView.invalidate();
	}
	
	AdapterView.OnItemSelectedListener selectSpinnerListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Each newly chosen park opens at level 16, whatever zoom the user had reached before.
			zoomLevel = 16;
			changeFiled(position);
			nFiledPosition = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * FiledPosition must be 0 to 9. The micro-degree row is used directly for the centre, and the
	 * degree row goes to the marker.
	 */
	public void changeFiled(int FiledPosition) {
		point = new GeoPoint(FiledLoaction[FiledPosition][0],FiledLoaction[FiledPosition][1]);
		mapView.getController().setCenter(point);
		mapView.getController().setZoom(zoomLevel);
		
		drawMapOverlayObject(FiledPosition);
	}
	
	// GPS 상태 체크
	 public void  checkGpsState() {
         context = getBaseContext();
         gi = new GetInfo();
         
         // Confirming opens the system location settings and closes this activity. Cancelling
         // leaves the map usable without a location.
         if(gi.getGpsState(context) == false){
        	 //GPS 상태가 오프 일 경우
			new AlertDialog.Builder(this)
			.setMessage("GPS가 비활성화 상태입니다.\nGPS를 켜시겠습니까?\nGPS를 켜지 않아도 지도를 볼 수 있습니다.\nGPS를 키면 자신의 위치를 확인할 수 있습니다.")
			.setNegativeButton("취소",null)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					finish();
				}
			}).show();
        	 
         }
	 }
	 
	 public void checkEndGpsState() {
		 context = getBaseContext();
		 gi = new GetInfo();
		 // Every outcome ends the activity: with GPS off it finishes at once, and either button
		 // finishes after its choice.
		 if(gi.getGpsState(context)){
       		new AlertDialog.Builder(this)
       		.setMessage("GPS가 활성화 상태입니다.\nGPS를 끄시겠습니까?")
       		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
           		 	finish();
				}
			}).setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
       			 	ViewMapActivity.this.startActivity(intent);
       			 	ViewMapActivity.this.finish();
				}
			}).show();
		 }else {
			 finish();
		 }
	 }
	 
	 public void settingForViewMapActivity() {
		 map_layout_content = (FrameLayout)findViewById(R.id.map_layout_content);
		 map_layout_bottom = (LinearLayout)findViewById(R.id.map_layout_bottom);
		 mapView = (MapView) findViewById(R.id.mapview);
         map_my_location = (Button)findViewById(R.id.map_my_location);
         map_change_layout = (Button)findViewById(R.id.map_change_layout);
        
         map_my_location.setOnClickListener(clickMyLocationBtn);
         map_change_layout.setOnClickListener(clickChangeLayoutBtn);
         mapView.setEnabled(true);
         mapView.setClickable(true);
         mapView.setBuiltInZoomControls(false);
         mapView.setSatellite(false);
         // The overlay starts listening here but is not drawn until moveMyLocation adds it to the
         // map's overlays.
         myLocation = new MyLocationOverlay(this, mapView);
         myLocation.enableMyLocation();
	 }
	 
	 View.OnClickListener clickChangeLayoutBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The mode is toggled first, so the label then names the mode the next press will
			// switch to.
			mapView.setSatellite(!mapView.isSatellite());
			if(mapView.isSatellite()) {
				map_change_layout.setText(" 지    도 ");
			}else {
				map_change_layout.setText("위성 사진");
			}
			// Switching into satellite while zoomed past 16 pulls the zoom back to 16.
			checkSatelliteLevel();
			mapView.invalidate();
		}
	};
	
	 View.OnClickListener clickMyLocationBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(gi.getGpsState(context) == false){
				Toast.makeText(ViewMapActivity.this, "GPS가 비활성화 상태입니다.\n현재 위치를 검색 할 수 없습니다.", Toast.LENGTH_SHORT).show();
			}else {
				// The dialog can be cancelled. The flag tells the first-fix callback and onDestroy
				// that it still has to be dismissed.
				progressDialog = ProgressDialog.show(ViewMapActivity.this, "알림", "내 위치 검색 중...", true, true);
				showingProgressDialog = true;
				moveMyLocation();
			}
		}
	};
	 
	public void moveInitailLocation() {
		point = new GeoPoint(37566470, 126977963);
		mapView.getController().setCenter(point);
		mapView.getController().setZoom(zoomLevel);
	}
	
	public void moveMyLocation() {
		// With GPS off nothing is queued, so neither the recentring nor the location overlay ever
		// happens.
		if(gi.getGpsState(context) == true){		
	         myLocation.runOnFirstFix(new Runnable() {
	            @Override public void run() {						
	               // Before the first fix this runs on a worker thread; the map, overlays and dialog belong to the UI thread.
	               runOnUiThread(new Runnable() { @Override public void run() {
	               GeoPoint myGeoPoint = myLocation.getMyLocation();
	               mapView.getController().animateTo(myGeoPoint);
	               mapView.getController().setCenter(myGeoPoint);
	               mapView.getController().setZoom(zoomLevel);
	               // drawMapOverlayObject clears every overlay, this one included. After a park is
	               // chosen, the location dot returns only when this callback runs again, for
	               // example after the location button.
	               mapView.getOverlays().add(myLocation);
	               if(showingProgressDialog){
	            	   progressDialog.dismiss();
	            	   showingProgressDialog = false;
	               }  
	               }});
	            }
	         });
	      }
	}

	public void setMapOverlayObject() {
		// The drawable is reloaded on each selection, so bounds shrunk to zero by resetDraw start
		// again at full intrinsic size for the new marker.
		mRed = getResources().getDrawable(R.drawable.red_pint);
		mRed.setBounds(0, 0, mRed.getIntrinsicWidth(), mRed.getIntrinsicHeight());
	}
	
	public void drawMapOverlayObject(int FiledPosition) {
			setMapOverlayObject();
			// Clearing drops the previous park's marker and the location overlay before the single
			// new marker is added.
			mapView.getOverlays().clear();
			itemizedOverlayUtils = new ItemizedOverlayUtils(mRed);
			itemizedOverlayUtils.addLocations(FiledLoactionDot[FiledPosition][0], FiledLoactionDot[FiledPosition][1], "Here is ", filed[FiledPosition], mRed);
			mapView.getOverlays().add(itemizedOverlayUtils);
			
	}
	
	/**
	 * Holds OverlayItems in a list. populate() is called after each change so that the base class
	 * re-reads size() and createItem(); the constructor calls it on the still-empty list.
	 */
	public class ItemizedOverlayUtils extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> locations = new ArrayList<OverlayItem>();
		private Drawable marker = null;
		public ItemizedOverlayUtils(Drawable defaultMarker) {
			super(defaultMarker);
			marker = defaultMarker;
			populate();
		}
		/*** 지도를 그리기 .. 이곳에서 오버레이 객체들을 그림.*/
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// The shadow flag is ignored: each pass draws the items as non-shadow.
			super.draw(canvas, mapView, false);
			boundCenterBottom(marker);
		}
		public void addLocations(double latitude, double longitude, String name, String comment, Drawable marker) {
			GeoPoint geoPoint = getPoint(latitude, longitude);
			OverlayItem overlayItem = new OverlayItem(geoPoint, name, comment);
			overlayItem.setMarker(marker);
			locations.add(overlayItem);
			populate();
		}
		protected OverlayItem createItem(int i) {
			return locations.get(i);
		}
		public int size() {
			return locations.size();
		}
		/*** 보여줄 view를 터치 했을 때 발생 되는 이벤트.(토스트) */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			String msg = item.getTitle()+"\n"+item.getSnippet();
			// The tap is consumed either way, but the toast appears only at zoom 14 or more, the
			// same range in which resetDraw keeps the marker visible.
			if(zoomLevel >= ViewObjectLevel)
				Toast.makeText(ViewMapActivity.this, msg, Toast.LENGTH_SHORT).show();
			return true;
		}
		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) { 
			// Zoom changes are only picked up through touches on this overlay, so nothing is
			// tracked until a park is chosen. For example, a pinch from 16 to 13 sets zoomLevel to
			// 13, and resetDraw then hides the marker.
			if(zoomLevel != mapView.getZoomLevel()) {
				zoomLevel = mapView.getZoomLevel();
				resetDraw();					
			}
			return super.onTouchEvent(event,mapView);
		}
	}
	
	// 지도 상에 올릴 아이콘들의 존재 유무(visible / invisible) 를 처리함. 
	public void resetDraw() {
		// At level 13 the bounds become 0,0,0,0 and the marker draws as nothing. At 14 or more it
		// gets its intrinsic size back.
		if(zoomLevel < ViewObjectLevel) {
			mRed.setBounds(0, 0, 0, 0);
		}else {
			mRed.setBounds(0, 0, mRed.getIntrinsicWidth(), mRed.getIntrinsicHeight());
		}
		checkSatelliteLevel(); //위성 사진 모드 중 최대 제한 레벨을 초과 할 경우 경고 후 제한 레벨로 맞춤. 
		// postInvalidate queues the redraw rather than drawing immediately.
		mapView.postInvalidate();
	}
	
	public void checkSatelliteLevel() {		
		// Both the stored level and the map's own level are checked. In satellite mode, a
		// zoomLevel of 16 with the map at 18 still triggers the reset to 16 and the toast.
		if(mapView.isSatellite() &&
			 (zoomLevel > LimitedSatelliteViewLevel || mapView.getZoomLevel() > LimitedSatelliteViewLevel)){
			mapView.getController().setZoom(LimitedSatelliteViewLevel);
			zoomLevel = LimitedSatelliteViewLevel;
			Toast.makeText(this, "현재 보다 더 확대 할 수 없습니다.", Toast.LENGTH_SHORT).show();			
		}
	}
	/*** 위도 경도-> 지도상의 포인터* 1E6 -> 1000000의 줄임말로 소수점 6자리 이하만 버림 */
	private static GeoPoint getPoint(double lat, double lon) {
		// The cast truncates toward zero, so 37.512019 becomes 37512019 micro-degrees.
		return (new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}
	@Override
	protected void onDestroy() {
		// Stops location updates and dismisses a search dialog that is still showing before the
		// activity goes away.
		myLocation.disableMyLocation();
		if(showingProgressDialog) progressDialog.dismiss();
		super.onDestroy();
	}
	@Override
	protected boolean isRouteDisplayed() {		
		return false;						
	} 
	
	 @Override
	 public boolean onKeyDown(int KeyCode, KeyEvent event) {				
		 // Only the first down event of a back press is handled, so a held key does not open
		 // repeated dialogs. Both this path and onBackPressed end in checkEndGpsState.
		 if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
	            switch(KeyCode) {            
	            case KeyEvent.KEYCODE_BACK:
	           		checkEndGpsState();
	               	return true;          
	            }           
	        }
	        return super.onKeyDown(KeyCode, event);      
	 }
	 
	 @Override
	    public void onBackPressed() {
		checkEndGpsState();
	 }
}
