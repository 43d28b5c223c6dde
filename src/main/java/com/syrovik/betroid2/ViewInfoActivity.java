package com.syrovik.betroid2;

/** 야구정보 탭 메뉴 */
public class ViewInfoActivity extends TabMenuActivity {
	public ViewInfoActivity() {
		super(new String[][] {
			{"야구정보", null, null, null},
			{null, "역대 순위", ">", "1982~2010 시즌별 팀 순위와 성적"},
			{null, "팀별 성적", ">", "구단별 통산 성적과 우승 횟수"},
			{null, "골든 글러브", ">", "연도별 골든 글러브와 개인 타이틀 수상자"},
			{null, "구장 날씨", ">", "야구장 지역의 날씨 예보"},
			{null, "구장 지도", ">", "야구장 위치와 내 위치"},
		}, new Class<?>[] {
			null,
			ViewTeamHistoryActivity.class,
			ViewTeamResultActivity.class,
			ViewGoldenGloveActivity.class,
			ViewWeatherListActivity.class,
			ViewMapActivity.class,
		});
	}
}
