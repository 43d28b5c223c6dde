package com.syrovik.betroid2;

/** 야구정보 탭 메뉴 */
public class ViewInfoActivity extends TabMenuActivity {
	public ViewInfoActivity() {
		super(new String[][] {
			{"야구정보", null, null, null},
		}, new Class<?>[] {
			null,
		});
	}
}
