/*
 * Fills the betting tab's menu: a header at index 0 with no screen, then five rows whose screens
 * sit at the same index in the second array, as TabMenuActivity requires.
 */
package com.syrovik.betroid2;

/** 베팅하기 탭 메뉴 */
public class ViewBettingActivity extends TabMenuActivity {
	public ViewBettingActivity() {
		super(new String[][] {
			{"베팅하기", null, null, null},
			{null, "오늘의 베팅", ">", "오늘 경기의 승부를 골라 머니를 겁니다."},
			{null, "베팅 내역·취소", ">", "오늘 베팅한 내역을 보고 마감 전에 취소합니다."},
			{null, "머니 보내기", ">", "다른 유저에게 머니와 메시지를 보냅니다."},
			{null, "유저 순위", ">", "보유 머니로 매긴 유저 순위를 봅니다."},
			{null, "베팅 도움말", ">", "베팅 방법과 규칙을 봅니다."},
		}, new Class<?>[] {
			null,
			ViewTodayBettingActivity.class,
			DelTodayBettingActivity.class,
			ViewMoveUserMoneyActivity.class,
			ViewUserRankActivity.class,
			ViewBetHelpActivity.class,
		});
	}
}
