/*
 * Menu screen whose two buttons open SettingRemoteNovii or SettingRemotePanel.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;

import allelin.lifecube.R;

/**   
 * @ClassName: SettingRemote
 * @Description: 系统设置 - 远程遥控：novii，fourkey（面板）
 */
public class SettingRemote extends BaseActivity implements View.OnClickListener{
	private Button mBtnNoviRemote;
	private Button mBtnFourkeyRemote;
	private TextView mTitleName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_remote);
		mBtnNoviRemote = (Button) findViewById(R.id.setting_remote_type_novii);
		mBtnFourkeyRemote = (Button) findViewById(R.id.setting_remote_type_panel);
		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_remote_control_title));
		mBtnNoviRemote.setOnClickListener(this);
		mBtnFourkeyRemote.setOnClickListener(this);
	}
	
	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if SettingRemoteNovii is already in the task, the activities
	 * above it are closed rather than a second copy being stacked on top.
	 */
	private void onNoviiClick(){
		Intent intent = new Intent();
		intent.setClass(this, SettingRemoteNovii.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( intent );
	}
	
	/**
	 * Uses the same clear-top launch as onNoviiClick, with SettingRemotePanel as the target.
	 */
	private void onFourkeyClick(){
		Intent intent = new Intent();
		intent.setClass(this, SettingRemotePanel.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( intent );
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_remote_type_novii:
			onNoviiClick();
			break;
		case R.id.setting_remote_type_panel:
			onFourkeyClick();
			break;
		}
	}
}
