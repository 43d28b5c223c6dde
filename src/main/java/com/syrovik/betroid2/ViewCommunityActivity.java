/*
 * Fills the community tab's menu with a header and three rows, each screen at the same index as
 * its row's texts.
 */
package com.syrovik.betroid2;

/** 소통하기 탭 메뉴 */
public class ViewCommunityActivity extends TabMenuActivity {
	public ViewCommunityActivity() {
		super(new String[][] {
			{"소통하기", null, null, null},
			{null, "쪽지함", ">", "받은 쪽지를 보고 다른 유저에게 쪽지를 보냅니다."},
			{null, "직관 일기", ">", "직접 본 경기의 결과와 메모를 기록합니다."},
			{null, "묻고 답하기", ">", "궁금한 점을 묻고 답변을 확인합니다."},
		}, new Class<?>[] {
			null,
			ViewUserMessageActivity.class,
			ViewUserDiaryActivity.class,
			ViewQnAActivity.class,
		});
	}
}
