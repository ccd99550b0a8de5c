/*
 * Holds a fixed table of ringtone sites that the static block builds once at class load. Each
 * entry is a SoundSite holding listing URL templates and regular expressions for scraping. The %s
 * slots in the listing and search templates take page, category or keyword values. Each pattern's
 * capture groups pull fields out of the fetched HTML or JSONP text. Callers read sites by index,
 * and the tab index selects a category template together with its matching pattern.
 */
package com.zenlalix.varyofsoundnew.parser;

public class SoundManager {

	/**
	 * Only indexes 0 to 3 are filled below; elements 4 and 5 stay null.
	 */
	public static final SoundSite[] data = new SoundSite[6];
	static {

		data[0] = new SoundSite();
		data[0].siteUrl = "http://www.mpbus.com";
		data[0].siteName = "手機巴士";
		// The ten tab templates differ only in the digit after download-, and the %s takes the
		// page.
		data[0].tabUrl[0] = "http://www.mpbus.com/Ringtones/download-0z0z0-%s.htm";
		// The bracket class ["'|\s] matches a double quote, a single quote, a literal pipe or
		// whitespace, because | has no alternation meaning inside brackets. This pattern has four
		// capture groups, and tabs 1 to 9 reuse the same String.
		data[0].tabRegexp[0] = "ringtone_sname[\"'|\\s]>(.*?)\\s*/\\s*(.*?)<\\s*/div\\s*>.*?<\\s*a\\s*href\\s*=\\s*[\"'|\\s](.*?)[\"'|\\s]\\s*.*?試聽鈴聲\\s*：\\s*(.*?)[\"'|\\s]";
		data[0].tabUrl[1] = "http://www.mpbus.com/Ringtones/download-1z0z0-%s.htm";
		data[0].tabRegexp[1] = data[0].tabRegexp[0];
		data[0].tabUrl[2] = "http://www.mpbus.com/Ringtones/download-2z0z0-%s.htm";
		data[0].tabRegexp[2] = data[0].tabRegexp[0];
		data[0].tabUrl[3] = "http://www.mpbus.com/Ringtones/download-3z0z0-%s.htm";
		data[0].tabRegexp[3] = data[0].tabRegexp[0];
		data[0].tabUrl[4] = "http://www.mpbus.com/Ringtones/download-4z0z0-%s.htm";
		data[0].tabRegexp[4] = data[0].tabRegexp[0];
		data[0].tabUrl[5] = "http://www.mpbus.com/Ringtones/download-5z0z0-%s.htm";
		data[0].tabRegexp[5] = data[0].tabRegexp[0];
		data[0].tabUrl[6] = "http://www.mpbus.com/Ringtones/download-6z0z0-%s.htm";
		data[0].tabRegexp[6] = data[0].tabRegexp[0];
		data[0].tabUrl[7] = "http://www.mpbus.com/Ringtones/download-7z0z0-%s.htm";
		data[0].tabRegexp[7] = data[0].tabRegexp[0];
		data[0].tabUrl[8] = "http://www.mpbus.com/Ringtones/download-8z0z0-%s.htm";
		data[0].tabRegexp[8] = data[0].tabRegexp[0];
		data[0].tabUrl[9] = "http://www.mpbus.com/Ringtones/download-9z0z0-%s.htm";
		data[0].tabRegexp[9] = data[0].tabRegexp[0];
		// This template takes three %s values, page first. No searchRegexp is set for this site,
		// so that field stays null.
		data[0].tabSearch = "http://www.mpbus.com/Ringtones.aspx?page=%s&type=%s&sid=0&uid=0&kw=%s";
		data[0].soundRegexp = "soundFile=(.*?)[\"'|\\s]";
		// The single group captures the trimmed text between the two literal characters; site 1
		// uses the same pattern.
		data[0].pagesRegexp = "共\\s*(.*?)\\s*頁";

		data[1] = new SoundSite();
		data[1].siteUrl = "http://www.9ku.com";
		data[1].siteName = "九酷";
		data[1].tabUrl[0] = "http://www.9ku.com/lingsheng/morenew/%s.htm";
		// Four capture groups, reused by all ten tabs of this site.
		data[1].tabRegexp[0] = "songName\\s*[\"'|\\s]\\s*.*?>(.*?)<.*?href\\s*=\\s*[\"'|\\s](.*?)[\"'|\\s].*?songTime\\s*[\"'|\\s]>(.*?)&.*?;&.*?;(.*?)<\\s*/span\\s*>";
		data[1].tabUrl[1] = "http://www.9ku.com/lingsheng/moreph/%s.htm";
		data[1].tabRegexp[1] = data[1].tabRegexp[0];
		data[1].tabUrl[2] = "http://www.9ku.com/lingsheng/more201/%s.htm";
		data[1].tabRegexp[2] = data[1].tabRegexp[0];
		data[1].tabUrl[3] = "http://www.9ku.com/lingsheng/more29/%s.htm";
		data[1].tabRegexp[3] = data[1].tabRegexp[0];
		data[1].tabUrl[4] = "http://www.9ku.com/lingsheng/more203/%s.htm";
		data[1].tabRegexp[4] = data[1].tabRegexp[0];
		data[1].tabUrl[5] = "http://www.9ku.com/lingsheng/more204/%s.htm";
		data[1].tabRegexp[5] = data[1].tabRegexp[0];
		data[1].tabUrl[6] = "http://www.9ku.com/lingsheng/more205/%s.htm";
		data[1].tabRegexp[6] = data[1].tabRegexp[0];
		data[1].tabUrl[7] = "http://www.9ku.com/lingsheng/more206/%s.htm";
		data[1].tabRegexp[7] = data[1].tabRegexp[0];
		data[1].tabUrl[8] = "http://www.9ku.com/lingsheng/more207/%s.htm";
		data[1].tabRegexp[8] = data[1].tabRegexp[0];
		data[1].tabUrl[9] = "http://www.9ku.com/lingsheng/more208/%s.htm";
		data[1].tabRegexp[9] = data[1].tabRegexp[0];
		// Only two %s slots here against three for site 0, so each site's search URL needs its own
		// argument list.
		data[1].tabSearch = "http://baidu.9ku.com/s.aspx?k=%s&y=%s";
		data[1].searchRegexp = "<\\s*a\\s*class\\s*=[\"'|\\s]songName.*?href\\s*=[\"'|\\s](.*?)[\"'|\\s].*?>(.*?)<\\s*/a\\s*>.*?singerName.*?>(.*?)<\\s*/a\\s*>";
		// Captures an http URL that sits between two literal pipe characters.
		data[1].soundRegexp = "[|](http.*?)[|]";
		data[1].pagesRegexp = "共\\s*(.*?)\\s*頁";

		data[2] = new SoundSite();
		data[2].siteUrl = "http://www.haolingsheng.com/lingsheng/";
		data[2].siteName = "手機世界";
		// Each listing returns JSONP wrapped in callback(...); the cid digit equals the tab index
		// and %s takes the page.
		data[2].tabUrl[0] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=0&page=%s";
		// Same text as tabRegexp[1] but a separate String; tabs 2 to 9 share index 1's instance.
		// Two groups per match.
		data[2].tabRegexp[0] = "topic[\"'|\\s]:[\"'|\\s](.*?)[\"'|\\s],.*?shorturl[\"'|\\s]:[\"'|\\s](.*?)[\"'|\\s]";
		data[2].tabUrl[1] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=1&page=%s";
		data[2].tabRegexp[1] = "topic[\"'|\\s]:[\"'|\\s](.*?)[\"'|\\s],.*?shorturl[\"'|\\s]:[\"'|\\s](.*?)[\"'|\\s]";
		data[2].tabUrl[2] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=2&page=%s";
		data[2].tabRegexp[2] = data[2].tabRegexp[1];
		data[2].tabUrl[3] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=3&page=%s";
		data[2].tabRegexp[3] = data[2].tabRegexp[1];
		data[2].tabUrl[4] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=4&page=%s";
		data[2].tabRegexp[4] = data[2].tabRegexp[1];
		data[2].tabUrl[5] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=5&page=%s";
		data[2].tabRegexp[5] = data[2].tabRegexp[1];
		data[2].tabUrl[6] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=6&page=%s";
		data[2].tabRegexp[6] = data[2].tabRegexp[1];
		data[2].tabUrl[7] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=7&page=%s";
		data[2].tabRegexp[7] = data[2].tabRegexp[1];
		data[2].tabUrl[8] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=8&page=%s";
		data[2].tabRegexp[8] = data[2].tabRegexp[1];
		data[2].tabUrl[9] = "http://www.haolingsheng.com/jsonp/tag.asp?callback=callback&cid=9&page=%s";
		data[2].tabRegexp[9] = data[2].tabRegexp[1];
		// In this template the word slot comes before the page slot.
		data[2].tabSearch = "http://www.haolingsheng.com/jsonp/search.asp?callback=callback&word=%s&page=%s";
		// Same two groups as the tab pattern, but no comma is required after the first quote, so
		// other text may separate the fields.
		data[2].searchRegexp = "topic[\"'|\\s]:[\"'|\\s](.*?)[\"'|\\s].*?shorturl[\"'|\\s]:[\"'|\\s](.*?)[\"'|\\s]";
		data[2].soundRegexp = "PLAY\\s*=\\s*[\"'|\\s](.*?)[\"'|\\s]";
		// The group captures the page value from the link with class next. The greedy .* before &
		// runs to the last & ahead of page= in the matched span.
		data[2].pagesRegexp = "<\\s*a\\s*href\\s*=[\"'|\\s]/ring/[?]keyword\\s*=.*&\\s*page\\s*=(.*?)[\"'|\\s]\\s*class\\s*=[\"'|\\s]next[\"'|\\s]>";

		data[3] = new SoundSite();
		data[3].siteUrl = "https://darling1.emome.net";
		data[3].siteName = "Emome";
		// Only tabs 0 to 7 are set for this site; tabUrl[8] and tabUrl[9] stay null.
		data[3].tabUrl[0] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=0";
		// Five groups; the last three are the three quoted arguments of open_preview(...).
		data[3].tabRegexp[0] = "AuthServlet.*?rank.*?>(.*?)<\\s*/a\\s*>.*?album.jsp.*?>(.*?)<\\s*/a\\s*>.*?open_preview\\s*[(][\"'|\\s](.*?)[\"'|\\s],[\"'|\\s](.*?)[\"'|\\s],[\"'|\\s](.*?)[\"'|\\s][)]";
		data[3].tabUrl[1] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=1";
		data[3].tabRegexp[1] = data[3].tabRegexp[0];
		data[3].tabUrl[2] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=2";
		data[3].tabRegexp[2] = data[3].tabRegexp[0];
		data[3].tabUrl[3] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=3";
		data[3].tabRegexp[3] = data[3].tabRegexp[0];
		data[3].tabUrl[4] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=4";
		data[3].tabRegexp[4] = data[3].tabRegexp[0];
		data[3].tabUrl[5] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=5";
		data[3].tabRegexp[5] = data[3].tabRegexp[0];
		data[3].tabUrl[6] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=6";
		data[3].tabRegexp[6] = data[3].tabRegexp[0];
		data[3].tabUrl[7] = "https://darling1.emome.net/block/showRank2.jsp?currPage=%s&category=7";
		data[3].tabRegexp[7] = data[3].tabRegexp[0];
		// Takes the condition, then currPage, with a fixed pageCount of 20.
		data[3].tabSearch = "https://darling1.emome.net/block/showAlbum_list.jsp?condition=%s&currPage=%s&pageCount=20&type=all";
		// Same five groups as the tab pattern, but each match must begin at a centered div.
		data[3].searchRegexp = "<\\s*div\\s*align\\s*=[\"'|\\s]center[\"'|\\s]>.*?AuthServlet.*?main.*?>(.*?)<\\s*/a\\s*>.*?album.jsp.*?>(.*?)<\\s*/a\\s*>.*?open_preview\\s*[(][\"'|\\s](.*?)[\"'|\\s],[\"'|\\s](.*?)[\"'|\\s],[\"'|\\s](.*?)[\"'|\\s][)]";
		data[3].soundRegexp = "mp3\\s*:\\s*[\"'|\\s](.*?)[\"'|\\s]";
		// Captures the value attribute that follows totalpage.
		data[3].pagesRegexp = "totalpage[\"'|\\s].*?value\\s*=[\"'|\\s](.*?)[\"'|\\s]";
		// Set only for this site and left null on the others; its single %s takes the search
		// string.
		data[3].pageSearch = "https://darling1.emome.net/album_list.jsp?radiobutton=all&inputSearchStr=%s";
	}
}
