/*
 * Shows help bundled as HTML assets in a zoomable WebView. For language index 1 or 2, the page
 * depends on whether UserData.Client_Version contains "ZLF". Every other language loads the
 * general help.html.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.data.UserData;

import allelin.lifecube.R;

public class UserGuide extends BaseActivity {
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		web = (WebView) findViewById(R.id.user_guide_html_web);
		WebSettings web_set = web.getSettings();
		web_set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		web_set.setBuiltInZoomControls(true);
		web_set.setCacheMode(1048576);
		// 语言索引 1、2 为中文
		if (getLanguageIndex() == 1 || getLanguageIndex() == 2) {
			if (UserData.Client_Version.contains("ZLF"))
			{
				web.loadUrl("file:///android_asset/help_cn_diamond.html");
			}else 
			{
				web.loadUrl("file:///android_asset/help_cn_lifecube.html");
			}		
		} else {
			web.loadUrl("file:///android_asset/help.html");
		}
	}
}
