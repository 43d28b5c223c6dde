package com.syrovik.betroid2;

/** 소통하기 탭 메뉴 */
public class ViewCommunityActivity extends TabMenuActivity {
	public ViewCommunityActivity() {
		super(new String[][] {
			{"소통하기", null, null, null},
		}, new Class<?>[] {
			null,
		});
	}
}
