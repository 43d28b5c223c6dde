/*
 * Shows fixed win–loss records for 17 baseball teams, one team at a time, chosen from a spinner or
 * stepped through with back and front buttons. The shared index `team` drives everything: the
 * spinner listener and the button listener both update it and call `changeContents`.
 * `changeContents` turns that team's block of title/contents string pairs into `TabMenuItem`
 * objects, binds them to the list through a new `TabMenuAdapter`, and moves the spinner to the
 * same index. The spinner labels come from `teams`, so both arrays must stay in the same order.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewTeamResultActivity extends Activity {
	
	//Adapter, ArrayList Object
	ArrayAdapter<String>	SpAdapter;
	
	/**
	 * Spinner labels, copied from `teams` in `onCreate` in the same order, so a spinner position
	 * is also an index into `teams` and `TabMenuListItemContents`.
	 */
	ArrayList<String>		SpItem;
	/**
	 * Rows of the team now shown; `changeContents` replaces this list on every call and the
	 * adapter reads it.
	 */
	ArrayList<TabMenuItem>	tmItem;

	
	//View Object
	Button		teamresult_back;
	Button		teamresult_front;
	Spinner		teamresult_title;
	
	
	//Data
	int	team = 0;
	/**
	 * Holds 17 names whose order must match the outer dimension of `TabMenuListItemContents`,
	 * since one index reads both arrays.
	 */
	String teams[] = {"삼성 라이온즈","롯데 자이언츠","LG 트윈스","한화 이글스","두산 베어스","KIA 타이거즈","SK 와이번스","넥센 히어로즈","MBC 청룡","빙그레 이글스","OB 베어스","해태 타이거즈","현대 유니콘스","쌍방울 레이더스","태평양 돌핀스","청보 핀토스","삼미 슈퍼스타즈"};
	
	/**
	 * Indexed as [team][row][0 = title, 1 = contents], and each contents string holds a newline so
	 * it shows on two lines. Teams have 2, 3 or 5 rows, and each team's last row is a combined
	 * total. For example, index 2 holds three rows: two eras and the total.
	 */
	String TabMenuListItemContents[][][] = {{
	    										{"삼성 라이온즈(1982~2010)","3529전 1932승 1516패 81무 (0.560)\n우승 4 준우승 9"},
	        									{"통합","3529전 1932승 1516패 81무 (0.560)\n우승 4 준우승 9"}},
	    {
												{"롯데 자이언츠(1982~2010)","3529전 1599승 1843패 87무 (0.465)\n우승 2 준우승 3"},
												{"통합","3529전 1599승 1843패 87무 (0.465)\n우승 2 준우승 3"}},
	    {
	    										{"MBC 청룡(1982~1989)","834전 394승 413패 27무  (0.488)\n우승 0 준우승 1"},
	    										{"LG 트윈스(1990~2010)","2695전 1271승 1361패 63무  (0.483)\n우승 2 준우승 3"},
	    										{"통합","3529전 1665승 1774패 90무  (0.484)\n우승 2 준우승 4"}},
	    {
	    										{"빙그레 이글스(1986~1993)","942전 493승 427패 22무 (0.536)\n우승 0 준우승 4"},
	    										{"한화 이글스(1994~2010)","2197전 1011승 1139패 47무 (0.470)\n우승 1 준우승 1"},
	    										{"통합","3139전 1504승 1566패 69무 (0.490)\n우승 1 준우승 5"}},
	    {
	    										{"OB 베어스(1982~1998)","1962전 928승 984패 50무 (0.485)\n우승 2 준우승 0"},
	    										{"두산 베어스(1999~2010)","1567전 829승 710패 28무 (0.539)\n우승 1 준우승 4"},
	    										{"통합","3529전 1757승 1694패 78무 (0.509)\n우승 3 준우승 4"}},
	    {
	    										{"해태 타이거즈(1982~2000)","2227전 1202승 976패 49무 (0.552)\n우승 9 준우승 0"},
	    										{"KIA 타이거즈(2001~2010)","1302전 644승 630패 28무 (0.505)\n우승 1 준우승 0"},
	    										{"통합","3529전 1846승 1606패 77무 (0.535)\n우승 10 준우승 0"}},
	    {
	    										{"SK 와이번스(2000~2010)","1435전 742승 654패 39무 (0.532)\n우승 3 준우승 2"},
	    										{"통합","1435전 742승 654패 39무 (0.532)\n우승 3 준우승 2"}},
	    {
	    										{"넥센 히어로즈(2008~2010)","392전 162승 226패 4무 (0.418)\n우승 0 준우승 0"},
	    										{"통합","392전 162승 226패 4무 (0.418)\n우승 0 준우승 0"}},
	    {
	    										{"MBC 청룡(1982~1989)","834전 394승 413패 27무  (0.488)\n우승 0 준우승 1"},
	    										{"LG 트윈스(1990~2010)","2695전 1271승 1361패 63무  (0.483)\n우승 2 준우승 3"},
	    										{"통합","3529전 1665승 1774패 90무  (0.484)\n우승 2 준우승 4"}},
	    {
												{"빙그레 이글스(1986~1993)","942전 493승 427패 22무 (0.536)\n우승 0 준우승 4"},
												{"한화 이글스(1994~2010)","2197전 1011승 1139패 47무 (0.470)\n우승 1 준우승 1"},
												{"통합","3139전 1504승 1566패 69무 (0.490)\n우승 1 준우승 5"}},
	    {
	    										{"OB 베어스(1982~1998)","1962전 928승 984패 50무 (0.485)\n우승 2 준우승 0"},
	    										{"두산 베어스(1999~2010)","1567전 829승 710패 28무 (0.539)\n우승 1 준우승 4"},
	    										{"통합","3529전 1757승 1694패 78무 (0.509)\n우승 3 준우승 4"}},
	    {
	    										{"해태 타이거즈(1982~2000)","2227전 1202승 976패 49무 (0.552)\n우승 9 준우승 0"},
	    										{"KIA 타이거즈(2001~2010)","1302전 644승 630패 28무 (0.505)\n우승 1 준우승 0"},
	    										{"통합","3529전 1846승 1606패 77무 (0.535)\n우승 10 준우승 0"}},
	    {
	    										{"삼미 슈퍼스타즈(1982~1984)","280전 105승 171패 4무 (0.380)\n우승 0 준우승 0"},
	    										{"청보 핀토스(1985~1987)","326전 112승 209패 5무 (0.349)\n우승 0 준우승 0"},
	    										{"태평양 돌핀스(1988~1995)","978전 415승 532패 31무 (0.438)\n우승 0 준우승 1"},
	    										{"현대 유니콘스(1996~2007)","1553전 834승 682패 37무 (0.550)\n우승 4 준우승 1"},
	    										{"통합","3137전 1466승 1594패 77무 (0.479)\n우승 4 준우승 2"}},
	    {
	    										{"쌍방울 레이더스(1991~1999)","1140전 455승 655패 30무  (0.410)\n우승 0 준우승 0"},
	    										{"통합","1140전 455승 655패 30무  (0.410)\n우승 0 준우승 0"}},
	    {
	    										{"삼미 슈퍼스타즈(1982~1984)","280전 105승 171패 4무 (0.380)\n우승 0 준우승 0"},
	    										{"청보 핀토스(1985~1987)","326전 112승 209패 5무 (0.349)\n우승 0 준우승 0"},
	    										{"태평양 돌핀스(1988~1995)","978전 415승 532패 31무 (0.438)\n우승 0 준우승 1"},
	    										{"현대 유니콘스(1996~2007)","1553전 834승 682패 37무 (0.550)\n우승 4 준우승 1"},
	    										{"통합","3137전 1466승 1594패 77무 (0.479)\n우승 4 준우승 2"}},
	    {
	    										{"삼미 슈퍼스타즈(1982~1984)","280전 105승 171패 4무 (0.380)\n우승 0 준우승 0"},
	    										{"청보 핀토스(1985~1987)","326전 112승 209패 5무 (0.349)\n우승 0 준우승 0"},
	    										{"태평양 돌핀스(1988~1995)","978전 415승 532패 31무 (0.438)\n우승 0 준우승 1"},
	    										{"현대 유니콘스(1996~2007)","1553전 834승 682패 37무 (0.550)\n우승 4 준우승 1"},
	    										{"통합","3137전 1466승 1594패 77무 (0.479)\n우승 4 준우승 2"}},
	    {
	    										{"삼미 슈퍼스타즈(1982~1984)","280전 105승 171패 4무 (0.380)\n우승 0 준우승 0"},
	    										{"청보 핀토스(1985~1987)","326전 112승 209패 5무 (0.349)\n우승 0 준우승 0"},
	    										{"태평양 돌핀스(1988~1995)","978전 415승 532패 31무 (0.438)\n우승 0 준우승 1"},
	    										{"현대 유니콘스(1996~2007)","1553전 834승 682패 37무 (0.550)\n우승 4 준우승 1"},
	    										{"통합","3137전 1466승 1594패 77무 (0.479)\n우승 4 준우승 2"}}};
	
	AdapterView.OnItemSelectedListener			selectSpinnerListener = new AdapterView.OnItemSelectedListener(){
																				@Override
																				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
																					// The spinner position is used directly as the team
																					// index.
																					team = position;
																					changeContents(team);
																				}
																				@Override
																				public void onNothingSelected(AdapterView<?> parent) {
																					
																				}
																			};
	
	View.OnClickListener	clickTopMenuListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch(v.getId()){
					case R.id.teamresult_back :
						// Keeps `team` from going below 0, so pressing back on the first team does
						// nothing.
						if(team != 0){
							team--;
							changeContents(team);
						}						
						break;
					case R.id.teamresult_front :
						// Stops at the last index: with 17 teams, pressing front at `team == 16`
						// leaves the index unchanged.
						if(team < teams.length - 1){
							team++;
							changeContents(team);
						}	
						break;					
					}		
				}
	};
	
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The layout must be set before the `findViewById` calls below, or they find no views.
	        setContentView(R.layout.teamresult);
	        
	        teamresult_back 		= (Button)findViewById(R.id.teamresult_back);
	        teamresult_front		= (Button)findViewById(R.id.teamresult_front);
	        teamresult_title 		= (Spinner)findViewById(R.id.teamresult_title);
	        
	        teamresult_title.setPrompt("팀을 고르세요");
	        
	        SpItem = new ArrayList<String>();	        
	        
	        // Copies the names one by one into the list the spinner adapter shows.
	        for(int ItemCount =0;ItemCount < teams.length; ItemCount++){
	        	SpItem.add(teams[ItemCount]);
	        }
	        SpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpItem);
	        SpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        teamresult_title.setAdapter(SpAdapter);
	        
	        // Attached after the adapter is set, so each selection reports a position within
	        // `SpItem`.
	        teamresult_title.setOnItemSelectedListener(selectSpinnerListener);
	        
	        teamresult_back.setOnClickListener(clickTopMenuListener);
	        teamresult_front.setOnClickListener(clickTopMenuListener);
	        // Fills the list for the starting team (index 0) before the user picks anything.
	        changeContents(team);
	}
	
	public void changeContents(int team){
		// A fresh list on each call keeps the previous team's rows from carrying over.
		tmItem = new ArrayList<TabMenuItem>();	
		ListView setting_listview 	    = (ListView)findViewById(R.id.teamresult_listview);		
		// The bound comes from this team's own row count, so teams with 2, 3 or 5 rows all fill
		// correctly.
		for(int columnCount = 0; columnCount < TabMenuListItemContents[team].length; columnCount++){
			TabMenuItem tabMenuItem = new TabMenuItem(TabMenuListItemContents[team][columnCount][0],TabMenuListItemContents[team][columnCount][1]);
			tmItem.add(tabMenuItem);			
		}
		// A new adapter is built for each team instead of changing the old one's data.
		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(this,R.layout.teamresult_row, tmItem);
		setting_listview 	     .setAdapter(tabMenuAdapter);
		// Moves the spinner to match when the buttons change the team. If the position actually
		// changes, the spinner reports it through `selectSpinnerListener`, which calls
		// `changeContents` again with the same index.
		teamresult_title.setSelection(team);	        
	}

	
	   //Adapter에 Data Binding 한다.
		class TabMenuAdapter extends BaseAdapter{
			
			
			/**
			 * Overwritten on every `getView` call, so they only refer to the last row bound.
			 */
			TextView teamresult_row_contents;
			TextView teamresult_row_title;
			Context mContext;
			LayoutInflater Inflater;
			ArrayList<TabMenuItem> arSrc;
			int layout;
			
			/**
			 * Keeps a reference to the caller's list rather than a copy, so rows come straight
			 * from `tmItem`.
			 */
			public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc){
				mContext=context;
				Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arSrc=aarSrc;
				layout=alayout;
			}
			
			/**
			 * One list row per `TabMenuItem`, for example 5 for a team with five eras and a total.
			 */
			public int getCount(){
				
				return arSrc.size();
			}
			
			/**
			 * Returns the row's title string rather than the `TabMenuItem` itself.
			 */
			public String getItem(int pos){
				
				return arSrc.get(pos).Title; 
			}
			
			/**
			 * The position doubles as the id, since rows have no other key.
			 */
			public long getItemId(int pos){
	
				return pos;
			}
			
			public View getView(int position, View convertView, ViewGroup parent){
				
				// Reuses a recycled row view when the list supplies one; it inflates a new view
				// only when none is available.
				if(convertView==null){
					convertView=Inflater.inflate(layout, parent, false);
				}
				
				// The child views are looked up again on every call, because recycled views carry
				// no cached holder.
				teamresult_row_title       = (TextView)convertView.findViewById(R.id.teamresult_row_title);	
				teamresult_row_contents       = (TextView)convertView.findViewById(R.id.teamresult_row_contents);
			
				teamresult_row_title.setText(arSrc.get(position).Title);
				teamresult_row_contents.setText(arSrc.get(position).Contents);
				
				return convertView;     
			}
			
	
		}
		
		//작성된 한 줄에 대한 데이터 객체
		class TabMenuItem{
			/**
			 * Shown as the row heading and returned by `getItem`; `Contents` holds the two-line
			 * record text.
			 */
			String Title;
			String Contents;
			
			TabMenuItem(String Title1, String Contents1){
				Title=Title1;
				Contents=Contents1;
			}

		}
}
