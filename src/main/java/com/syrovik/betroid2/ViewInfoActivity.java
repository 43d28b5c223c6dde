/*
 * Fills the baseball-info tab's menu: a header with a null screen, then eleven rows whose screen
 * classes follow in the same order, since TabMenuActivity looks up both arrays by the clicked
 * position. A new row needs its class at the matching index, or the click opens the wrong screen
 * or runs past the array's end.
 */
package com.syrovik.betroid2;

/** 야구정보 탭 메뉴 */
public class ViewInfoActivity extends TabMenuActivity {
	public ViewInfoActivity() {
		super(new String[][] {
			{"야구정보", null, null, null},
			{null, "경기 일정", ">", "2011 시즌 경기 일정과 경기 결과"},
			{null, "문자 중계", ">", "오늘 경기의 문자 중계"},
			{null, "포스트 시즌", ">", "준플레이오프, 플레이오프, 한국시리즈"},
			{null, "팀 순위", ">", "팀 순위와 상대 전적"},
			{null, "선수 순위", ">", "투수, 타자 부문별 Top 30"},
			{null, "역대 순위", ">", "1982~2010 시즌별 팀 순위와 성적"},
			{null, "팀별 성적", ">", "구단별 통산 성적과 우승 횟수"},
			{null, "골든 글러브", ">", "연도별 골든 글러브와 개인 타이틀 수상자"},
			{null, "선수 등번호", ">", "팀별 선수 등번호"},
			{null, "구장 날씨", ">", "야구장 지역의 날씨 예보"},
			{null, "구장 지도", ">", "야구장 위치와 내 위치"},
		}, new Class<?>[] {
			null,
			ViewScheduleActivity.class,
			ViewTextBroadcastList.class,
			ViewPostSeasonActivity.class,
			ViewBaseballRatingActivity.class,
			ViewTop5Activity.class,
			ViewTeamHistoryActivity.class,
			ViewTeamResultActivity.class,
			ViewGoldenGloveActivity.class,
			ViewPlayerNumberActivity.class,
			ViewWeatherListActivity.class,
			ViewMapActivity.class,
		});
	}
}
