/*
 * Shows a table of per-season team records for the 29 seasons from 1982 to 2010, all held in a
 * constant three-level string array inside the activity. The user picks a season from a spinner or
 * with back and front buttons. Both paths store the index in the shared year field and call
 * changeContents, which sets the buttons' visibility, rebuilds the row list from that season's
 * slice of the array, gives it to a fresh TabMenuAdapter on the ListView and moves the spinner to
 * the same index. onCreate must look up the views before its first changeContents call, since that
 * method touches both buttons and the spinner.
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

/**
 * The spinner listener, the button listener and changeContents all share the year field. The same
 * index is used on years and on TabMenuListItemContents, so the two arrays must keep the same
 * length and order.
 */
public class ViewTeamHistoryActivity extends Activity {

	// 데이터를 관리하는 리스트
	ArrayList<TabMenuItem> tmItem;

	// listSpinner 관련 변수
	int year = 0;
	/**
	 * Season picker whose position is the same zero-based index as year, so position 0 is 1982 and
	 * position 28 is 2010.
	 */
	Spinner teamhistory_title;
	/**
	 * Filled in onCreate with every label from years, in order; this is the list SpAdapter shows.
	 */
	ArrayList<String> SpItem;
	/**
	 * Adapter over SpItem that uses the platform's stock spinner row layouts.
	 */
	ArrayAdapter<String> SpAdapter;
	/**
	 * Spinner labels, one per season in ascending order, so years[i] names the block
	 * TabMenuListItemContents[i]. years.length (29) also decides in changeContents which index
	 * hides the front button.
	 */
	String years[] = {"1982년","1983년","1984년","1985년","1986년",
			"1987년","1988년","1989년","1990년","1991년"
			,"1992년","1993년","1994년","1995년","1996년",
			"1997년","1998년","1999년","2000년","2001년"
			,"2002년","2003년","2004년","2005년","2006년",
			"2007년","2008년","2009년","2010년"};
	// 버튼
	Button teamhistory_back;
	/**
	 * teamhistory_back and teamhistory_front each step the season by one. Both use
	 * clickTopMenuListener, which tells them apart by view id.
	 */
	Button teamhistory_front;

	/**
	 * Indexed as [season][team row][column]. Each season holds 6, 7 or 8 team rows, and each row
	 * has 11 strings in the order TabMenuItem takes them: team name, games, wins, losses, draws,
	 * win rate and batting average (both written without a leading "0."), ERA, runs scored, runs
	 * allowed and home runs. For example, the first 1982 row has 56 wins in 80 games and win rate
	 * "700", which is shown as 0.700. The values stay strings and are never parsed, so adding a
	 * season means one new block here and one new label in years at the same index.
	 */
	String TabMenuListItemContents[][][] = { { 
		{"OB 베어스", "80", "56", "24", "0", "700", "283", "3.20", "399", "318", "57"},
		    {"삼성 라이온즈", "80", "54", "26", "0", "675", "266", "2.70", "434", "257", "57"},
		    {"MBC 청룡", "80", "46", "34", "0", "575", "282", "3.51", "419", "359", "65"},
		    {"해태 타이거즈", "80", "38", "42", "0", "475", "261", "3.79", "374", "388", "84"},
		    {"롯데 자이언츠", "80", "31", "49", "0", "388", "256", "3.95", "353", "385", "59"},
		    {"삼미 슈퍼스타즈", "80", "15", "65", "0", "188", "240", "6.23", "302", "574", "40"} }, 
		    {
		    {"해태 타이거즈", "100", "55", "44", "1", "556", "268", "3.17", "422", "390", "78"},
		    {"MBC 청룡", "100", "55", "43", "2", "561", "255", "2.71", "412", "335", "46"},
		    {"삼미 슈퍼스타즈", "100", "52", "47", "1", "525", "245", "3.04", "346", "372", "62"},
		    {"삼성 라이온즈", "100", "46", "50", "4", "479", "263", "3.42", "448", "418", "90"},
		    {"OB 베어스", "100", "44", "55", "1", "444", "259", "3.52", "418", "432", "50"},
		    {"롯데 자이언츠", "100", "43", "56", "1", "434", "244", "3.79", "365", "464", "77"} }, 
		    {
		    {"롯데 자이언츠", "100", "50", "48", "2", "510", "257", "3.31", "405", "390", "71"},
		    {"삼성 라이온즈", "100", "55", "45", "0", "550", "270", "3.35", "435", "379", "78"},
		    {"OB 베어스", "100", "58", "41", "1", "586", "256", "2.53", "382", "298", "53"},
		    {"MBC 청룡", "100", "51", "48", "1", "515", "253", "3.18", "375", "374", "47"},
		    {"해태 타이거즈", "100", "43", "54", "3", "443", "248", "3.16", "369", "398", "76"},
		    {"삼미 슈퍼스타즈", "100", "38", "59", "3", "392", "237", "4.05", "334", "461", "58"} }, 
		    {
		    {"삼성 라이온즈", "110", "77", "32", "1", "706", "276", "2.98", "552", "379", "97"},
		    {"롯데 자이언츠", "110", "59", "51", "0", "536", "256", "3.05", "426", "420", "77"},
		    {"해태 타이거즈", "110", "57", "52", "1", "523", "272", "3.64", "483", "465", "99"},
		    {"OB 베어스", "110", "51", "57", "2", "472", "260", "3.14", "473", "416", "67"},
		    {"MBC 청룡", "110", "44", "65", "1", "404", "246", "3.24", "345", "408", "37"},
		    {"청보 핀토스", "110", "39", "70", "1", "358", "252", "4.87", "416", "607", "73"} }, 
		    {
		    {"해태 타이거즈", "108", "67", "37", "4", "644", "259", "2.86", "474", "372", "99"},
		    {"삼성 라이온즈", "108", "70", "37", "1", "654", "276", "2.95", "475", "369", "74"},
		    {"MBC 청룡", "108", "59", "41", "8", "590", "265", "2.79", "434", "361", "37"},
		    {"OB 베어스", "108", "56", "48", "4", "538", "249", "2.61", "369", "341", "38"},
		    {"롯데 자이언츠", "108", "50", "52", "6", "490", "248", "2.74", "373", "360", "37"},
		    {"청보 핀토스", "108", "32", "74", "2", "302", "219", "3.99", "318", "506", "66"},
		    {"빙그레 이글스", "108", "31", "76", "1", "290", "236", "3.65", "333", "467", "46"} }, 
		    {
		    {"해태 타이거즈", "108", "55", "48", "5", "534", "252", "3.16", "393", "401", "71"},
		    {"삼성 라이온즈", "108", "64", "44", "0", "593", "300", "3.58", "583", "427", "105"},
		    {"롯데 자이언츠", "108", "54", "49", "5", "524", "268", "3.36", "432", "404", "40"},
		    {"OB 베어스", "108", "55", "52", "1", "514", "261", "3.26", "415", "405", "30"},
		    {"MBC 청룡", "108", "50", "51", "7", "495", "258", "3.36", "388", "407", "36"},
		    {"빙그레 이글스", "108", "47", "57", "4", "452", "274", "3.78", "410", "454", "48"},
		    {"청보 핀토스", "108", "41", "65", "2", "387", "242", "4.36", "401", "524", "54"} }, 
		    {
		    {"해태 타이거즈", "108", "68", "38", "2", "642", "283", "2.86", "505", "364", "112"},
		    {"빙그레 이글스", "108", "62", "45", "1", "579", "266", "3.72", "506", "441", "73"},
		    {"롯데 자이언츠", "108", "57", "49", "2", "538", "270", "3.63", "482", "449", "68"},
		    {"삼성 라이온즈", "108", "56", "50", "2", "528", "278", "4.18", "516", "492", "85"},
		    {"OB 베어스", "108", "54", "52", "2", "509", "258", "3.73", "418", "447", "44"},
		    {"MBC 청룡", "108", "40", "64", "4", "385", "260", "3.96", "408", "491", "42"},
		    {"태평양 돌핀스", "108", "34", "73", "2", "321", "261", "4.57", "387", "538", "58"} }, 
		    {
		    {"해태 타이거즈", "120", "65", "51", "4", "560", "255", "3.34", "500", "442", "90"},
		    {"빙그레 이글스", "120", "71", "46", "3", "607", "276", "3.47", "595", "476", "97"},
		    {"태평양 돌핀스", "120", "62", "54", "4", "534", "249", "3.03", "499", "440", "55"},
		    {"삼성 라이온즈", "120", "57", "58", "5", "496", "272", "4.42", "580", "588", "96"},
		    {"OB 베어스", "120", "54", "63", "3", "462", "247", "3.70", "447", "481", "42"},
		    {"MBC 청룡", "120", "49", "67", "4", "422", "252", "4.27", "490", "581", "42"},
		    {"롯데 자이언츠", "120", "48", "67", "5", "417", "247", "3.91", "419", "522", "38"} }, 
		    {
		    {"LG 트윈스", "120", "71", "49", "0", "592", "271", "3.38", "578", "457", "61"},
		    {"삼성 라이온즈", "120", "66", "52", "2", "559", "263", "4.13", "597", "558", "131"},
		    {"해태 타이거즈", "120", "68", "49", "3", "581", "270", "3.36", "538", "458", "87"},
		    {"빙그레 이글스", "120", "68", "50", "2", "576", "270", "3.40", "610", "481", "112"},
		    {"태평양 돌핀스", "120", "58", "59", "3", "496", "246", "3.68", "486", "511", "47"},
		    {"롯데 자이언츠", "120", "44", "71", "5", "383", "245", "4.44", "453", "585", "41"},
		    {"OB 베어스", "120", "35", "80", "5", "304", "231", "4.72", "404", "616", "62"} }, 
		    {
		    {"해태 타이거즈", "126", "79", "42", "5", "647", "259", "2.89", "618", "409", "144"},
		    {"빙그레 이글스", "126", "72", "49", "5", "591", "274", "3.28", "644", "493", "136"},
		    {"삼성 라이온즈", "126", "70", "55", "1", "560", "272", "4.23", "639", "579", "108"},
		    {"롯데 자이언츠", "126", "61", "62", "3", "496", "260", "4.03", "583", "558", "73"},
		    {"태평양 돌핀스", "126", "55", "69", "2", "444", "238", "4.02", "426", "559", "51"},
		    {"LG 트윈스", "126", "53", "72", "1", "425", "244", "4.35", "472", "608", "53"},
		    {"쌍방울 레이더스", "126", "52", "71", "3", "425", "253", "4.69", "554", "638", "87"},
		    {"OB 베어스", "126", "51", "73", "2", "413", "250", "4.21", "501", "593", "59"} }, 
		    {
		    {"롯데 자이언츠", "126", "71", "55", "0", "563", "288", "4.28", "663", "581", "68"},
		    {"빙그레 이글스", "126", "81", "43", "2", "651", "267", "3.68", "658", "520", "146"},
		    {"해태 타이거즈", "126", "71", "54", "1", "567", "272", "4.21", "701", "571", "138"},
		    {"삼성 라이온즈", "126", "67", "57", "2", "540", "265", "4.55", "633", "636", "124"},
		    {"OB 베어스", "126", "56", "66", "4", "460", "259", "4.22", "547", "582", "110"},
		    {"태평양 돌핀스", "126", "56", "67", "3", "456", "256", "4.48", "518", "609", "87"},
		    {"LG 트윈스", "126", "53", "70", "3", "433", "257", "4.29", "573", "616", "108"},
		    {"쌍방울 레이더스", "126", "41", "84", "1", "329", "249", "4.85", "508", "686", "90"} }, 
		    {
		    {"해태 타이거즈", "126", "81", "42", "3", "655", "251", "2.92", "513", "420", "95"},
		    {"삼성 라이온즈", "126", "73", "48", "5", "599", "271", "2.95", "615", "433", "133"},
		    {"OB 베어스", "126", "66", "55", "5", "544", "258", "2.89", "473", "405", "59"},
		    {"LG 트윈스", "126", "66", "57", "3", "536", "256", "3.07", "496", "440", "74"},
		    {"빙그레 이글스", "126", "61", "61", "4", "500", "238", "3.46", "455", "491", "81"},
		    {"롯데 자이언츠", "126", "62", "63", "1", "496", "248", "3.33", "452", "462", "29"},
		    {"쌍방울 레이더스", "126", "43", "78", "5", "361", "225", "4.00", "366", "551", "46"},
		    {"태평양 돌핀스", "126", "34", "82", "10", "310", "224", "3.58", "348", "516", "35"} }, 
		    {
		    {"LG 트윈스", "126", "81", "45", "0", "643", "282", "3.14", "655", "452", "88"},
		    {"태평양 돌핀스", "126", "68", "55", "3", "552", "244", "3.50", "485", "471", "91"},
		    {"한화 이글스", "126", "65", "59", "2", "524", "247", "3.52", "482", "510", "68"},
		    {"해태 타이거즈", "126", "65", "59", "2", "524", "271", "3.60", "563", "509", "93"},
		    {"삼성 라이온즈", "126", "60", "64", "2", "484", "260", "3.47", "541", "499", "106"},
		    {"롯데 자이언츠", "126", "56", "67", "3", "456", "257", "4.44", "489", "604", "58"},
		    {"OB 베어스", "126", "53", "72", "1", "425", "246", "3.46", "477", "507", "75"},
		    {"쌍방울 레이더스", "126", "47", "74", "5", "393", "248", "4.74", "494", "634", "87"} }, 
		    {
		    {"OB 베어스", "126", "74", "47", "5", "607", "266", "3.42", "629", "500", "106"},
		    {"롯데 자이언츠", "126", "68", "53", "5", "560", "255", "3.47", "590", "493", "65"},
		    {"LG 트윈스", "126", "74", "48", "4", "603", "257", "3.21", "527", "456", "79"},
		    {"해태 타이거즈", "126", "64", "58", "4", "524", "242", "3.06", "431", "434", "75"},
		    {"삼성 라이온즈", "126", "60", "60", "6", "500", "250", "3.90", "558", "555", "94"},
		    {"한화 이글스", "126", "55", "71", "0", "437", "249", "4.04", "510", "566", "96"},
		    {"태평양 돌핀스", "126", "48", "73", "5", "401", "234", "3.92", "467", "548", "82"},
		    {"쌍방울 레이더스", "126", "45", "78", "3", "369", "254", "4.67", "476", "636", "83"} }, 
		    {
		    {"해태 타이거즈", "126", "73", "51", "2", "587", "245", "3.14", "554", "441", "92"},
		    {"현대 유니콘스", "126", "67", "54", "5", "552", "243", "3.04", "493", "454", "106"},
		    {"쌍방울 레이더스", "126", "70", "54", "2", "563", "264", "3.33", "545", "460", "58"},
		    {"한화 이글스", "126", "70", "55", "1", "560", "245", "3.79", "522", "532", "90"},
		    {"롯데 자이언츠", "126", "57", "63", "6", "476", "274", "4.16", "566", "580", "72"},
		    {"삼성 라이온즈", "126", "54", "67", "5", "448", "249", "4.23", "510", "581", "88"},
		    {"LG 트윈스", "126", "50", "71", "5", "417", "246", "4.11", "525", "593", "98"},
		    {"OB 베어스", "126", "47", "73", "6", "397", "242", "3.69", "446", "520", "82"} }, 
		    {
		    {"해태 타이거즈", "126", "75", "50", "1", "599", "258", "3.65", "616", "510", "133"},
		    {"LG 트윈스", "126", "73", "51", "2", "587", "267", "3.78", "590", "512", "83"},
		    {"쌍방울 레이더스", "126", "71", "53", "2", "571", "269", "3.82", "602", "518", "110"},
		    {"삼성 라이온즈", "126", "66", "53", "7", "552", "277", "4.23", "722", "605", "165"},
		    {"OB 베어스", "126", "57", "64", "5", "472", "254", "3.84", "511", "551", "84"},
		    {"현대 유니콘스", "126", "51", "73", "2", "413", "247", "4.21", "497", "582", "82"},
		    {"한화 이글스", "126", "51", "71", "4", "421", "253", "4.06", "481", "554", "102"},
		    {"롯데 자이언츠", "126", "48", "77", "1", "385", "237", "4.58", "434", "621", "75"} }, 
		    {
		    {"현대 유니콘스", "126", "81", "45", "0", "643", "270", "3.03", "633", "445", "142"},
		    {"LG 트윈스", "126", "63", "62", "1", "504", "267", "4.18", "609", "586", "100"},
		    {"삼성 라이온즈", "126", "66", "58", "2", "532", "268", "4.32", "620", "584", "143"},
		    {"OB 베어스", "126", "61", "62", "3", "496", "256", "3.60", "520", "506", "102"},
		    {"해태 타이거즈", "126", "61", "64", "1", "488", "258", "3.91", "489", "531", "94"},
		    {"쌍방울 레이더스", "126", "58", "66", "2", "468", "261", "4.04", "536", "570", "101"},
		    {"한화 이글스", "126", "55", "66", "5", "455", "250", "4.26", "503", "578", "123"},
		    {"롯데 자이언츠", "126", "50", "72", "4", "410", "255", "4.61", "536", "646", "86"} }, 
		    {
		    {"한화 이글스", "132", "72", "58", "2", "554", "283", "4.88", "731", "701", "197"},
		    {"롯데 자이언츠", "132", "75", "52", "5", "591", "291", "4.18", "753", "590", "145"},
		    {"두산 베어스", "132", "76", "51", "5", "598", "284", "4.58", "721", "657", "141"},
		    {"삼성 라이온즈", "132", "73", "57", "2", "562", "273", "5.16", "748", "748", "207"},
		    {"현대 유니콘스", "132", "68", "59", "5", "535", "272", "4.47", "699", "646", "143"},
		    {"LG 트윈스", "132", "61", "70", "1", "466", "281", "5.49", "744", "773", "145"},
		    {"해태 타이거즈", "132", "60", "69", "3", "465", "278", "5.21", "765", "743", "210"},
		    {"쌍방울 레이더스", "132", "28", "97", "7", "224", "248", "5.85", "523", "826", "86"} }, 
		    {
		    {"현대 유니콘스", "133", "91", "40", "2", "695", "278", "3.64", "777", "528", "208"},
		    {"두산 베어스", "133", "76", "57", "0", "571", "289", "4.22", "694", "616", "150"},
		    {"삼성 라이온즈", "133", "69", "59", "5", "539", "269", "4.64", "744", "670", "177"},
		    {"LG 트윈스", "133", "67", "63", "3", "515", "273", "4.45", "687", "631", "122"},
		    {"롯데 자이언츠", "133", "65", "64", "4", "504", "260", "4.02", "603", "579", "104"},
		    {"해태 타이거즈", "133", "57", "72", "4", "442", "252", "4.95", "588", "728", "86"},
		    {"한화 이글스", "133", "50", "78", "5", "391", "276", "5.24", "680", "776", "180"},
		    {"SK 와이번스", "133", "44", "86", "3", "338", "260", "5.99", "602", "847", "105"} }, 
		    {
		    {"두산 베어스", "133", "65", "63", "5", "508", "276", "4.96", "732", "733", "130"},
		    {"삼성 라이온즈", "133", "81", "52", "0", "609", "277", "4.39", "739", "644", "162"},
		    {"현대 유니콘스", "133", "72", "57", "4", "558", "268", "4.34", "711", "628", "169"},
		    {"한화 이글스", "133", "61", "68", "4", "473", "275", "4.82", "659", "733", "148"},
		    {"KIA 타이거즈", "133", "60", "68", "5", "469", "278", "5.01", "683", "727", "142"},
		    {"LG 트윈스", "133", "58", "67", "8", "464", "276", "5.09", "669", "732", "85"},
		    {"SK 와이번스", "133", "60", "71", "2", "458", "260", "4.38", "596", "640", "113"},
		    {"롯데 자이언츠", "133", "59", "70", "4", "457", "280", "4.68", "718", "670", "121"} }, 
		    {
		    {"삼성 라이온즈", "133", "82", "47", "4", "636", "284", "3.92", "777", "581", "191"},
		    {"LG 트윈스", "133", "66", "61", "6", "520", "261", "3.93", "583", "575", "100"},
		    {"KIA 타이거즈", "133", "78", "51", "4", "605", "269", "3.92", "643", "580", "120"},
		    {"현대 유니콘스", "133", "70", "58", "5", "547", "261", "4.23", "658", "614", "173"},
		    {"두산 베어스", "133", "66", "65", "2", "504", "261", "3.93", "587", "562", "130"},
		    {"SK 와이번스", "133", "61", "69", "3", "469", "270", "4.47", "618", "638", "158"},
		    {"한화 이글스", "133", "59", "69", "5", "461", "256", "4.79", "603", "672", "170"},
		    {"롯데 자이언츠", "133", "35", "97", "1", "265", "245", "4.72", "463", "710", "85"} }, 
		    {
		    {"현대 유니콘스", "133", "80", "51", "2", "611", "286", "4.13", "723", "627", "175"},
		    {"SK 와이번스", "133", "66", "64", "3", "508", "272", "4.44", "644", "642", "156"},
		    {"KIA 타이거즈", "133", "78", "50", "5", "609", "272", "3.62", "657", "527", "129"},
		    {"삼성 라이온즈", "133", "76", "53", "4", "589", "284", "4.37", "769", "613", "213"},
		    {"한화 이글스", "133", "63", "65", "5", "492", "254", "4.37", "577", "617", "121"},
		    {"LG 트윈스", "133", "60", "71", "2", "458", "249", "3.98", "509", "579", "106"},
		    {"두산 베어스", "133", "57", "74", "2", "435", "276", "4.24", "563", "619", "90"},
		    {"롯데 자이언츠", "133", "39", "91", "3", "300", "256", "5.01", "491", "709", "73"} }, 
		    {
		    {"현대 유니콘스", "133", "75", "53", "5", "586", "275", "4.06", "692", "590", "134"},
		    {"삼성 라이온즈", "133", "73", "52", "8", "584", "269", "3.76", "641", "564", "132"},
		    {"두산 베어스", "133", "70", "62", "1", "530", "268", "3.88", "606", "560", "89"},
		    {"KIA 타이거즈", "133", "67", "61", "5", "523", "267", "4.51", "643", "637", "143"},
		    {"SK 와이번스", "133", "61", "64", "8", "488", "272", "4.40", "655", "644", "138"},
		    {"LG 트윈스", "133", "59", "70", "4", "457", "259", "4.31", "588", "637", "102"},
		    {"한화 이글스", "133", "53", "74", "6", "417", "268", "5.21", "632", "750", "140"},
		    {"롯데 자이언츠", "133", "50", "72", "11", "410", "252", "4.22", "533", "608", "88"} }, 
		    {
		    {"삼성 라이온즈", "126", "74", "48", "4", "606", "268", "3.83", "614", "528", "111"},
		    {"두산 베어스", "126", "72", "51", "3", "585", "270", "3.42", "596", "465", "63"},
		    {"SK 와이번스", "126", "70", "50", "6", "583", "269", "3.41", "589", "485", "122"},
		    {"한화 이글스", "126", "64", "61", "1", "512", "270", "4.41", "622", "603", "159"},
		    {"롯데 자이언츠", "126", "58", "67", "1", "463", "253", "4.30", "500", "573", "83"},
		    {"LG 트윈스", "126", "54", "71", "1", "432", "260", "4.90", "601", "666", "105"},
		    {"현대 유니콘스", "126", "53", "70", "3", "430", "256", "4.68", "563", "647", "134"},
		    {"KIA 타이거즈", "126", "49", "76", "1", "391", "260", "4.81", "541", "659", "99"} }, 
		    {
		    {"삼성 라이온즈", "126", "73", "50", "3", "593", "255", "3.33", "538", "471", "73"},
		    {"한화 이글스", "126", "67", "57", "2", "540", "253", "3.35", "511", "475", "110"},
		    {"현대 유니콘스", "126", "70", "55", "1", "560", "270", "3.41", "547", "467", "92"},
		    {"KIA 타이거즈", "126", "64", "59", "3", "520", "255", "3.33", "476", "451", "62"},
		    {"두산 베어스", "126", "63", "60", "3", "512", "258", "3.36", "455", "467", "55"},
		    {"SK 와이번스", "126", "60", "65", "1", "480", "254", "3.80", "509", "535", "99"},
		    {"롯데 자이언츠", "126", "50", "73", "3", "407", "250", "3.86", "488", "541", "88"},
		    {"LG 트윈스", "126", "47", "75", "4", "385", "264", "4.22", "457", "574", "81"} }, 
		    {
		    {"SK 와이번스", "126", "73", "48", "5", "603", "264", "3.24", "603", "465", "112"},
		    {"두산 베어스", "126", "70", "54", "2", "565", "263", "3.44", "578", "480", "78"},
		    {"한화 이글스", "126", "67", "57", "2", "540", "254", "3.54", "534", "481", "104"},
		    {"삼성 라이온즈", "126", "62", "60", "4", "508", "254", "3.71", "497", "509", "86"},
		    {"LG 트윈스", "126", "58", "62", "6", "483", "268", "4.33", "532", "600", "78"},
		    {"현대 유니콘스", "126", "56", "69", "1", "448", "271", "4.41", "530", "615", "96"},
		    {"롯데 자이언츠", "126", "55", "68", "3", "447", "270", "4.12", "533", "554", "76"},
		    {"KIA 타이거즈", "126", "51", "74", "1", "408", "257", "4.49", "499", "602", "73"} }, 
		    {
		    {"SK 와이번스", "126", "83", "43", "0", "659", "282", "3.22", "632", "461", "89"},
		    {"두산 베어스", "126", "70", "56", "0", "556", "276", "3.89", "647", "542", "68"},
		    {"롯데 자이언츠", "126", "69", "57", "0", "548", "282", "3.64", "624", "518", "93"},
		    {"삼성 라이온즈", "126", "65", "61", "0", "516", "258", "4.40", "557", "596", "92"},
		    {"한화 이글스", "126", "64", "62", "0", "508", "254", "4.43", "592", "595", "120"},
		    {"KIA 타이거즈", "126", "57", "69", "0", "452", "260", "4.08", "503", "555", "48"},
		    {"우리 히어로즈", "126", "50", "76", "0", "397", "266", "4.43", "499", "609", "70"},
		    {"LG 트윈스", "126", "46", "80", "0", "365", "256", "4.85", "468", "646", "66"} }, 
		    {
		    {"KIA 타이거즈", "133", "81", "48", "4", "609", "267", "3.92", "706", "581", "156"},
		    {"SK 와이번스", "133", "80", "47", "6", "602", "285", "3.67", "732", "550", "166"},
		    {"두산 베어스", "133", "71", "60", "2", "534", "280", "4.60", "722", "662", "120"},
		    {"롯데 자이언츠", "133", "66", "67", "0", "496", "277", "4.75", "637", "669", "121"},
		    {"삼성 라이온즈", "133", "64", "69", "0", "481", "275", "4.98", "685", "700", "146"},
		    {"서울 히어로즈", "133", "60", "72", "1", "451", "272", "5.40", "683", "762", "153"},
		    {"LG 트윈스", "133", "54", "75", "4", "406", "278", "5.42", "670", "763", "129"},
		    {"한화 이글스", "133", "46", "84", "3", "346", "269", "5.70", "657", "805", "164"} }, 
		    {
		    {"SK 와이번스", "133", "84", "47", "2", "632", "274", "3.71", "704", "545", "120"},
		    {"삼성 라이온즈", "133", "79", "52", "2", "594", "272", "3.94", "681", "575", "118"},
		    {"두산 베어스", "133", "73", "57", "3", "549", "281", "4.62", "731", "669", "149"},
		    {"롯데 자이언츠", "133", "69", "61", "3", "519", "288", "4.82", "773", "710", "185"},
		    {"KIA 타이거즈", "133", "59", "74", "0", "444", "260", "4.39", "611", "641", "106"},
		    {"LG 트윈스", "133", "57", "71", "5", "429", "276", "5.23", "688", "746", "121"},
		    {"넥센 히어로즈", "133", "52", "78", "3", "391", "262", "4.55", "570", "652", "87"},
		    {"한화 이글스", "133", "49", "82", "2", "368", "244", "5.43", "543", "763", "104"} }, };

	// 연도를 선택시 스피너 및 버튼활성도 변화
	AdapterView.OnItemSelectedListener selectSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			// The spinner position is taken directly as the season index, because SpItem lists the
			// years in the same order as the data array.
			year = position;
			// Redraws the list and the buttons for the picked season.
			changeContents(year);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	// 버튼 클릭 리스너
	View.OnClickListener clickTopMenuListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons share this listener, so the clicked view's id chooses the direction.
			switch(v.getId()){
			case R.id.teamhistory_back : 
				// Index 0 has no earlier season, and changeContents also hides this button at that
				// index.
				if(year != 0){
					// One index back is one season earlier; for example, index 5 (1987) becomes
					// index 4 (1986).
					year = year-1;
					changeContents(year);
				}
				break;
			case R.id.teamhistory_front : 
				// Steps forward one season. At the last index (28, for 2010) changeContents has
				// already made this button invisible, so it cannot be tapped there.
				if(year != years.length){
					year = year+1;
					changeContents(year);
				}
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or those lookups return
		// null.
		setContentView(R.layout.teamhistory);

		teamhistory_back = (Button) findViewById(R.id.teamhistory_back);
		teamhistory_front = (Button) findViewById(R.id.teamhistory_front);
		teamhistory_title = (Spinner) findViewById(R.id.teamhistory_title);

		// Title shown over the spinner's picker dialog, asking the user to choose a year.
		teamhistory_title.setPrompt("연도를 고르세요");

		// 스피너 항목 추가
		SpItem = new ArrayList<String>();
		// Copies each season label, in order, into the list that backs the spinner.
		for(int ItemCount = 0; ItemCount < years.length; ItemCount++){
			SpItem.add(years[ItemCount]);
		}
		// simple_spinner_item draws the closed spinner. The dropdown resource set next draws each
		// entry when the list is open.
		SpAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, SpItem);
		SpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teamhistory_title.setAdapter(SpAdapter);
		// Listeners are attached only after the adapter is set. Both routes end in changeContents.
		teamhistory_title.setOnItemSelectedListener(selectSpinnerListener);
		// The first changeContents call after these uses year's starting value 0, which shows 1982
		// with the back button hidden.
		teamhistory_back.setOnClickListener(clickTopMenuListener);
		teamhistory_front.setOnClickListener(clickTopMenuListener);

		// 리스트뷰 채우기
		changeContents(year);
	}


	/**
	 * Redraws the screen for one season index, which must lie between 0 and 28; any other value
	 * makes the TabMenuListItemContents access throw ArrayIndexOutOfBoundsException. The parameter
	 * hides the year field, so this method reads only the argument and leaves the field to its
	 * callers. The steps run in order: set button visibility, build one TabMenuItem per team row,
	 * put a new adapter on the ListView, then move the spinner to the index.
	 */
	public void changeContents(int year){


		// 시즌에 따른 버튼 변경
		if(year == 0){
			// For the first season only forward navigation is left.
			teamhistory_back.setVisibility(View.INVISIBLE);
			teamhistory_front.setVisibility(View.VISIBLE);
		}	
		else if(year == (years.length-1)){
			// For the last season (index years.length-1, which is 28) only backward navigation is
			// left.
			teamhistory_front.setVisibility(View.INVISIBLE);
			teamhistory_back.setVisibility(View.VISIBLE);	
		}
		else{
			// Middle seasons show both buttons. Each branch sets both buttons so that visibility
			// left over from the previous season is undone.
			teamhistory_back.setVisibility(View.VISIBLE);
			teamhistory_front.setVisibility(View.VISIBLE);
		}
		// A new list on every call keeps rows from the previous season from carrying over; the old
		// adapter keeps its own list.
		tmItem = new ArrayList<TabMenuItem>();
		// The same ListView is looked up on each call and is given a new adapter each time.
		ListView setting_listview = (ListView) findViewById(R.id.teamhistory_listview);

		// 반복문을 이용해 tmItem 에 항목 추가
		// 반복문을 이용해서 원하는 항목을 추가할 수 있다.
		for(int columnCount = 0; columnCount < TabMenuListItemContents[year].length; columnCount++){
			// Builds one TabMenuItem per team row, passing columns 0 to 10 in the constructor's
			// parameter order. For example, the 1982 season gives six items and the 2010 season
			// gives eight.
			TabMenuItem tm_item = new TabMenuItem(TabMenuListItemContents[year][columnCount][0],
					TabMenuListItemContents[year][columnCount][1],
					TabMenuListItemContents[year][columnCount][2],
					TabMenuListItemContents[year][columnCount][3],
					TabMenuListItemContents[year][columnCount][4],
					TabMenuListItemContents[year][columnCount][5],
					TabMenuListItemContents[year][columnCount][6],
					TabMenuListItemContents[year][columnCount][7],
					TabMenuListItemContents[year][columnCount][8],
					TabMenuListItemContents[year][columnCount][9],
					TabMenuListItemContents[year][columnCount][10]);
			// Items keep the row order of the season's block, and that order later becomes the
			// displayed rank.
			tmItem.add(tm_item);
		}

		// 어댑터 생성
		TabMenuAdapter tm_adapter = new TabMenuAdapter(this, R.layout.teamhistory_row, tmItem);
		// Setting a new adapter makes the ListView redraw from the new list.
		setting_listview.setAdapter(tm_adapter);
		// Keeps the spinner label in step when a button changed the season.
		teamhistory_title.setSelection(year);

	}
	/** 리스트뷰 어댑터 **/
	class TabMenuAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater Inflater;
		/**
		 * The rows to show, in the same order as the season's block of the data array; a row's
		 * position gives its displayed rank.
		 */
		ArrayList<TabMenuItem> arSrc;
		/**
		 * Row layout resource that getView inflates for each new row view.
		 */
		int layout;

		/**
		 * These three hold the views found by the latest getView call. They are overwritten on
		 * every call, so they refer only to the row being filled at that moment.
		 */
		TextView teamhistory_row_title;
		TextView teamhistory_row_contents;
		TextView teamhistory_row_teamrate;

		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc){
			mContext=context;
			// The LayoutInflater comes from the context's system service and is used in getView to
			// build row views.
			Inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc=aarSrc;
			layout=alayout;
		}
		/**
		 * One row per team in the chosen season.
		 */
		public int getCount(){
			return arSrc.size();
		}
		/**
		 * Returns the team name rather than the TabMenuItem.
		 */
		public String getItem(int position){
			return arSrc.get(position).Title;
		}
		/**
		 * The position also serves as the id, since rows have no other key.
		 */
		public long getItemId(int position){
			return position;
		}


		/**
		 * Builds or reuses a row view and fills its three text fields from the item at this
		 * position in arSrc.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			// Only a null convertView is inflated; a recycled row is refilled. Every field must
			// therefore be set on each call, or text from another team would stay on screen.
			if(convertView == null){
				convertView = Inflater.inflate(layout, parent, false);
			}

			// The sub-views are looked up on every call because a reused row may have been filled
			// for a different position.
			teamhistory_row_title = (TextView) convertView.findViewById(R.id.teamhistory_row_title);
			teamhistory_row_contents = (TextView) convertView.findViewById(R.id.teamhistory_row_contents);
			teamhistory_row_teamrate = (TextView) convertView.findViewById(R.id.teamhistory_row_teamrate);

			// The rank shown is the row's position plus one, meaning its order within the season's
			// block, not a value computed from wins.
			teamhistory_row_teamrate.setText(Integer.toString(position+1));
			teamhistory_row_title.setText(arSrc.get(position).Title);
			// Builds two lines: games, wins, losses, draws, win rate, then batting average on the
			// first, and ERA, runs, runs allowed and home runs on the second. Win rate and batting
			// average are stored without "0.", so it is added here. The first 1982 row gives "80경기
			// 56승 24패 0무(0.700) 타율 0.283" and then "평균자책 3.20 득점 399 실점 318 홈런 57". For the first
			// 1983 row, "556" matches 55 / (55 + 44), so the one draw appears in neither count.
			teamhistory_row_contents.setText(arSrc.get(position).Game+"경기 "
					+arSrc.get(position).Win+"승 "
					+arSrc.get(position).Lost+"패 "
					+arSrc.get(position).Draw+"무(0."
					+arSrc.get(position).WinRate+") "
					+"타율 0."+arSrc.get(position).BA
					+"\n평균자책 "+arSrc.get(position).ERA
					+" 득점 "+arSrc.get(position).Run
					+" 실점 "+arSrc.get(position).mRun
					+" 홈런 "+arSrc.get(position).HR);

			// The ListView shows the returned view at this position.
			return convertView;
		}

	}
	/** 메뉴 항목 정보를 관리하기 위한 클래스 **/
	class TabMenuItem {
		/**
		 * Team name, which getItem also returns.
		 */
		String Title;
		String Game;
		String Win;
		String Lost;
		String Draw;
		/**
		 * The win-rate digits after "0.", for example "700" for 0.700.
		 */
		String WinRate;
		/**
		 * The batting-average digits after "0.", for example "283" for 0.283.
		 */
		String BA;
		String ERA;
		/**
		 * Runs scored (column 8), shown next to runs allowed in mRun (column 9).
		 */
		String Run;
		String mRun;
		String HR;

		/**
		 * Takes the 11 columns in array order and stores each string as given, with no parsing or
		 * checks, so a column placed in the wrong spot in the data array appears under the wrong
		 * label.
		 */
		TabMenuItem(String aTitle, String aGame, String aWin, String aLost, String aDraw, String aWinRate, String aBA, String aERA, String aRun, String amRun, String aHR){
			Title = aTitle;	
			Game = aGame;
			Win = aWin;
			Lost = aLost;
			Draw = aDraw;
			WinRate = aWinRate;
			BA = aBA;
			ERA = aERA;
			Run = aRun;
			mRun = amRun;
			HR = aHR;
		}
	}
}
