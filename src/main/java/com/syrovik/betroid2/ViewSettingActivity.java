/*
 * Fills the settings tab's menu: a header with no screen, then five rows mapped by index to their
 * screens, as TabMenuActivity needs.
 */
package com.syrovik.betroid2;

/** 설정하기 탭 메뉴 */
public class ViewSettingActivity extends TabMenuActivity {
	public ViewSettingActivity() {
		super(new String[][] {
			{"설정하기", null, null, null},
			{null, "공지사항", ">", "Betroid의 새 소식을 봅니다."},
			{null, "회원 정보 변경", ">", "비밀번호, 닉네임, 이메일을 바꿉니다."},
			{null, "기타 설정", ">", "쪽지 알림 소리를 켜고 끕니다."},
			{null, "버전 정보", ">", "설치된 버전과 업데이트 내용을 봅니다."},
			{null, "회원 탈퇴", ">", "계정을 삭제합니다."},
		}, new Class<?>[] {
			null,
			ViewNoticeActivity.class,
			ModifyUserInfoActivity.class,
			ViewSettingEtcActivity.class,
			ViewVersionActivity.class,
			DelUserIdActivity.class,
		});
	}
}
