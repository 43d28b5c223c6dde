package com.syrovik.betroid2;

/** 베팅하기 탭 메뉴 */
public class ViewBettingActivity extends TabMenuActivity {
	public ViewBettingActivity() {
		super(new String[][] {
			{"베팅하기", null, null, null},
		}, new Class<?>[] {
			null,
		});
	}
}
