package com.syrovik.betroid2;

/** 설정하기 탭 메뉴 */
public class ViewSettingActivity extends TabMenuActivity {
	public ViewSettingActivity() {
		super(new String[][] {
			{"설정하기", null, null, null},
			{null, "기타 설정", ">", "쪽지 알림 소리를 켜고 끕니다."},
		}, new Class<?>[] {
			null,
			ViewSettingEtcActivity.class,
		});
	}
}
