/*
 * Lets the user label and operate the learnable buttons of one remote, picked by the "RC_ID"
 * intent extra, across seven device types. onCreate binds the views and fills the label and enable
 * state from MapData.RemoteData. It then selects the TV panel. The left buttons change mCurType,
 * and every later lookup, label and request depends on that value. Tapping a panel button sends a
 * control request through RemoteProtocol and setSendRequestTask, and a long press opens a rename
 * dialog that sends the new name. onReceive shows result toasts and reloads the labels when an
 * update arrives for the same remote.
 */
package elvadex.lifecube.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.RemoteProtocol;

import allelin.lifecube.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习遥控器设置
 *
 */
public class SettingRemoteLearn extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

	/*------- id --------*/
	private TextView mTitleName;//标题
	
	//遥控器分类
	private static final int TYPE_TV = 1;
	/**
	 * Type codes run from 1 to 7 and are compared with the "rc_type" values in the remote's JSON.
	 * Code n uses slot n-1 of mRemoteEnableArray, so the seven codes fill its seven slots.
	 */
	private static final int TYPE_AIR = 2;
	private static final int TYPE_DVD = 3;
	private static final int TYPE_AUDIO = 4;
	private static final int TYPE_PRO = 5;
	private static final int TYPE_SCR = 6;//屏幕
	private static final int TYPE_COM = 7;//通用
	
	/**
	 * One panel per type. setRightLayoutShow keeps exactly one of them visible for a known type.
	 */
	private LinearLayout Layout_Tv;
	private LinearLayout Layout_Air;
	private LinearLayout Layout_Dvd;
	private LinearLayout Layout_Audio;
	private LinearLayout Layout_Screen;
	private LinearLayout Layout_Proj;
	private LinearLayout Layout_Com;
	
	/**
	 * Left-hand type selectors. setLeftBackgroundShow gives the selected one the pressed drawable
	 * and resets the rest.
	 */
	private Button mBtn_Tv;//TV按钮
	private Button mBtn_Air;//空调按钮
	private Button mBtn_Dvd;//dvd按钮
	private Button mBtn_Audio;//音响按钮
	private Button mBtn_Proj;//影院按钮
	private Button mBtn_Screen;//屏幕按钮
	private Button mBtn_General;//通用按钮
	
	/**
	 * Shows the enable flag of the current type. onRemoteButtonsClick refuses to send anything
	 * while it is unchecked.
	 */
	private CheckBox mEnableCheck;
	/**
	 * Chooses the control mode passed to setControlJson: 1 while checked, 2 while unchecked.
	 * onCreate checks it, so mode 1 is the default.
	 */
	private CheckBox mLearnCheck;
	
	// tv
	private Button bTv_01, bTv_02, bTv_03, bTv_04, bTv_05, bTv_06, bTv_07, bTv_08, bTv_09, bTv_10;
	private Button bTv_11, bTv_12, bTv_13, bTv_14, bTv_15, bTv_16, bTv_17, bTv_18, bTv_19, bTv_20;
	private TextView tTv_01, tTv_02, tTv_03, tTv_04, tTv_05, tTv_06, tTv_07, tTv_08, tTv_09, tTv_10;
	private TextView tTv_11, tTv_12, tTv_13, tTv_14, tTv_15, tTv_16, tTv_17, tTv_18, tTv_19, tTv_20;
	// air
	private Button bAir_01, bAir_02, bAir_03, bAir_04, bAir_05, bAir_06, bAir_07, bAir_08, bAir_09, bAir_10;
	private Button bAir_11, bAir_12, bAir_13, bAir_14, bAir_15, bAir_16, bAir_17, bAir_18, bAir_19, bAir_20;
	private TextView tAir_01, tAir_02, tAir_03, tAir_04, tAir_05, tAir_06, tAir_07, tAir_08, tAir_09, tAir_10;
	private TextView tAir_11, tAir_12, tAir_13, tAir_14, tAir_15, tAir_16, tAir_17, tAir_18, tAir_19, tAir_20;
	// DVD
	private Button bDvd_01, bDvd_02, bDvd_03, bDvd_04, bDvd_05, bDvd_06, bDvd_07, bDvd_08, bDvd_09, bDvd_10;
	private Button bDvd_11, bDvd_12, bDvd_13, bDvd_14, bDvd_15, bDvd_16, bDvd_17, bDvd_18, bDvd_19, bDvd_20;
	private TextView tDvd_01, tDvd_02, tDvd_03, tDvd_04, tDvd_05, tDvd_06, tDvd_07, tDvd_08, tDvd_09, tDvd_10;
	private TextView tDvd_11, tDvd_12, tDvd_13, tDvd_14, tDvd_15, tDvd_16, tDvd_17, tDvd_18, tDvd_19, tDvd_20;
	// Audio
	private Button bAudio_01, bAudio_02, bAudio_03, bAudio_04, bAudio_05, bAudio_06, bAudio_07, bAudio_08, bAudio_09, bAudio_10;
	private Button bAudio_11, bAudio_12, bAudio_13, bAudio_14, bAudio_15, bAudio_16, bAudio_17, bAudio_18, bAudio_19, bAudio_20;
	private TextView tAudio_01, tAudio_02, tAudio_03, tAudio_04, tAudio_05, tAudio_06, tAudio_07, tAudio_08, tAudio_09, tAudio_10;
	private TextView tAudio_11, tAudio_12, tAudio_13, tAudio_14, tAudio_15, tAudio_16, tAudio_17, tAudio_18, tAudio_19, tAudio_20;
	// Proj
	private Button bProj_01, bProj_02, bProj_03, bProj_04, bProj_05, bProj_06, bProj_07, bProj_08, bProj_09, bProj_10;
	private Button bProj_11, bProj_12, bProj_13, bProj_14, bProj_15, bProj_16, bProj_17, bProj_18, bProj_19, bProj_20;
	private TextView tProj_01, tProj_02, tProj_03, tProj_04, tProj_05, tProj_06, tProj_07, tProj_08, tProj_09, tProj_10;
	private TextView tProj_11, tProj_12, tProj_13, tProj_14, tProj_15, tProj_16, tProj_17, tProj_18, tProj_19, tProj_20;
	// SCREEN
	private Button bScreen_01, bScreen_02, bScreen_03, bScreen_04, bScreen_05, bScreen_06, bScreen_07, bScreen_08, bScreen_09, bScreen_10;
	private TextView tScreen_01, tScreen_02, tScreen_03, tScreen_04, tScreen_05, tScreen_06, tScreen_07, tScreen_08, tScreen_09, tScreen_10;
	// COMMON
	private Button bCommon_01, bCommon_02, bCommon_03, bCommon_04, bCommon_05, bCommon_06, bCommon_07, bCommon_08, bCommon_09, bCommon_10;
	private TextView tCommon_01, tCommon_02, tCommon_03, tCommon_04, tCommon_05, tCommon_06, tCommon_07, tCommon_08, tCommon_09, tCommon_10;

	/**
	 * The Button and TextView arrays begin as 20 null slots and are filled by initButtonAndText.
	 * Index i in a type's four arrays always refers to the same panel position, and that index is
	 * the btn_id used in the JSON and in requests.
	 */
	private final Button BTNS_TV[] = { bTv_01, bTv_02, bTv_03, bTv_04, bTv_05, bTv_06, bTv_07, bTv_08, bTv_09, bTv_10,
			bTv_11, bTv_12, bTv_13, bTv_14, bTv_15, bTv_16, bTv_17, bTv_18, bTv_19, bTv_20 };
	private final TextView TXTS_TV[] = { tTv_01, tTv_02, tTv_03, tTv_04, tTv_05, tTv_06, tTv_07, tTv_08, tTv_09, tTv_10,
			tTv_11, tTv_12, tTv_13, tTv_14, tTv_15, tTv_16, tTv_17, tTv_18, tTv_19, tTv_20 };
	/**
	 * Layout ids for TV buttons. findButtonsIdOnClick searches these to map a clicked view back to
	 * its position.
	 */
	private final int ID_BTN_TV[] = { R.id.remote_tv_01, R.id.remote_tv_02, R.id.remote_tv_03, R.id.remote_tv_04,
			R.id.remote_tv_05, R.id.remote_tv_06, R.id.remote_tv_07, R.id.remote_tv_08, R.id.remote_tv_09,
			R.id.remote_tv_10, R.id.remote_tv_11, R.id.remote_tv_12, R.id.remote_tv_13, R.id.remote_tv_14,
			R.id.remote_tv_15, R.id.remote_tv_16, R.id.remote_tv_17, R.id.remote_tv_18, R.id.remote_tv_19,
			R.id.remote_tv_20 };
	private final int ID_TXT_TV[] = { R.id.remote_tv_text_01, R.id.remote_tv_text_02, R.id.remote_tv_text_03,
			R.id.remote_tv_text_04, R.id.remote_tv_text_05, R.id.remote_tv_text_06, R.id.remote_tv_text_07,
			R.id.remote_tv_text_08, R.id.remote_tv_text_09, R.id.remote_tv_text_10, R.id.remote_tv_text_11,
			R.id.remote_tv_text_12, R.id.remote_tv_text_13, R.id.remote_tv_text_14, R.id.remote_tv_text_15,
			R.id.remote_tv_text_16, R.id.remote_tv_text_17, R.id.remote_tv_text_18, R.id.remote_tv_text_19,
			R.id.remote_tv_text_20, };
	// program_air
	private final Button BTNS_AIR[] = { bAir_01, bAir_02, bAir_03, bAir_04, bAir_05, bAir_06, bAir_07, bAir_08, bAir_09, bAir_10,
			bAir_11, bAir_12, bAir_13, bAir_14, bAir_15, bAir_16, bAir_17, bAir_18, bAir_19, bAir_20 };
	/**
	 * Label views for the air panel, filled at the same index as BTNS_AIR in the shared 20-step
	 * loop.
	 */
	private final TextView TXTS_AIR[] = { tAir_01, tAir_02, tAir_03, tAir_04, tAir_05, tAir_06, tAir_07, tAir_08, tAir_09, tAir_10,
			tAir_11, tAir_12, tAir_13, tAir_14, tAir_15, tAir_16, tAir_17, tAir_18, tAir_19, tAir_20 };
	/**
	 * These 20 ids are compared position by position with the other 20-slot types in
	 * findButtonsIdOnClick.
	 */
	private final int ID_BTN_AIR[] = { R.id.remote_air_01, R.id.remote_air_02, R.id.remote_air_03, R.id.remote_air_04,
			R.id.remote_air_05, R.id.remote_air_06, R.id.remote_air_07, R.id.remote_air_08, R.id.remote_air_09,
			R.id.remote_air_10, R.id.remote_air_11, R.id.remote_air_12, R.id.remote_air_13, R.id.remote_air_14,
			R.id.remote_air_15, R.id.remote_air_16, R.id.remote_air_17, R.id.remote_air_18, R.id.remote_air_19,
			R.id.remote_air_20 };
	/**
	 * Label ids for the air panel, read in step with ID_BTN_AIR.
	 */
	private final int ID_TXT_AIR[] = { R.id.remote_air_text_01, R.id.remote_air_text_02, R.id.remote_air_text_03,
			R.id.remote_air_text_04, R.id.remote_air_text_05, R.id.remote_air_text_06, R.id.remote_air_text_07,
			R.id.remote_air_text_08, R.id.remote_air_text_09, R.id.remote_air_text_10, R.id.remote_air_text_11,
			R.id.remote_air_text_12, R.id.remote_air_text_13, R.id.remote_air_text_14, R.id.remote_air_text_15,
			R.id.remote_air_text_16, R.id.remote_air_text_17, R.id.remote_air_text_18, R.id.remote_air_text_19,
			R.id.remote_air_text_20, };
	// program_dvd
	private final Button BTNS_DVD[] = { bDvd_01, bDvd_02, bDvd_03, bDvd_04, bDvd_05, bDvd_06, bDvd_07, bDvd_08, bDvd_09, bDvd_10,
			bDvd_11, bDvd_12, bDvd_13, bDvd_14, bDvd_15, bDvd_16, bDvd_17, bDvd_18, bDvd_19, bDvd_20 };
	private final TextView TXTS_DVD[] = { tDvd_01, tDvd_02, tDvd_03, tDvd_04, tDvd_05, tDvd_06, tDvd_07, tDvd_08, tDvd_09, tDvd_10,
			tDvd_11, tDvd_12, tDvd_13, tDvd_14, tDvd_15, tDvd_16, tDvd_17, tDvd_18, tDvd_19, tDvd_20 };
	private final int ID_BTN_DVD[] = { R.id.remote_dvd_01, R.id.remote_dvd_02, R.id.remote_dvd_03, R.id.remote_dvd_04,
			R.id.remote_dvd_05, R.id.remote_dvd_06, R.id.remote_dvd_07, R.id.remote_dvd_08, R.id.remote_dvd_09,
			R.id.remote_dvd_10, R.id.remote_dvd_11, R.id.remote_dvd_12, R.id.remote_dvd_13, R.id.remote_dvd_14,
			R.id.remote_dvd_15, R.id.remote_dvd_16, R.id.remote_dvd_17, R.id.remote_dvd_18, R.id.remote_dvd_19,
			R.id.remote_dvd_20 };
	private final int ID_TXT_DVD[] = { R.id.remote_dvd_text_01, R.id.remote_dvd_text_02, R.id.remote_dvd_text_03,
			R.id.remote_dvd_text_04, R.id.remote_dvd_text_05, R.id.remote_dvd_text_06, R.id.remote_dvd_text_07,
			R.id.remote_dvd_text_08, R.id.remote_dvd_text_09, R.id.remote_dvd_text_10, R.id.remote_dvd_text_11,
			R.id.remote_dvd_text_12, R.id.remote_dvd_text_13, R.id.remote_dvd_text_14, R.id.remote_dvd_text_15,
			R.id.remote_dvd_text_16, R.id.remote_dvd_text_17, R.id.remote_dvd_text_18, R.id.remote_dvd_text_19,
			R.id.remote_dvd_text_20, };
	// program_audio
	private final Button BTNS_AUDIO[] = { bAudio_01, bAudio_02, bAudio_03, bAudio_04, bAudio_05, bAudio_06, bAudio_07, bAudio_08, bAudio_09, bAudio_10,
			bAudio_11, bAudio_12, bAudio_13, bAudio_14, bAudio_15, bAudio_16, bAudio_17, bAudio_18, bAudio_19, bAudio_20 };
	private final TextView TXTS_AUDIO[] = { tAudio_01, tAudio_02, tAudio_03, tAudio_04, tAudio_05, tAudio_06, tAudio_07, tAudio_08, tAudio_09, tAudio_10,
			tAudio_11, tAudio_12, tAudio_13, tAudio_14, tAudio_15, tAudio_16, tAudio_17, tAudio_18, tAudio_19, tAudio_20 };
	private final int ID_BTN_AUDIO[] = { R.id.remote_audio_01, R.id.remote_audio_02, R.id.remote_audio_03, R.id.remote_audio_04,
			R.id.remote_audio_05, R.id.remote_audio_06, R.id.remote_audio_07, R.id.remote_audio_08, R.id.remote_audio_09,
			R.id.remote_audio_10, R.id.remote_audio_11, R.id.remote_audio_12, R.id.remote_audio_13, R.id.remote_audio_14,
			R.id.remote_audio_15, R.id.remote_audio_16, R.id.remote_audio_17, R.id.remote_audio_18, R.id.remote_audio_19,
			R.id.remote_audio_20 };
	private final int ID_TXT_AUDIO[] = { R.id.remote_audio_text_01, R.id.remote_audio_text_02, R.id.remote_audio_text_03,
			R.id.remote_audio_text_04, R.id.remote_audio_text_05, R.id.remote_audio_text_06, R.id.remote_audio_text_07,
			R.id.remote_audio_text_08, R.id.remote_audio_text_09, R.id.remote_audio_text_10, R.id.remote_audio_text_11,
			R.id.remote_audio_text_12, R.id.remote_audio_text_13, R.id.remote_audio_text_14, R.id.remote_audio_text_15,
			R.id.remote_audio_text_16, R.id.remote_audio_text_17, R.id.remote_audio_text_18, R.id.remote_audio_text_19,
			R.id.remote_audio_text_20, };
	// program_proj
	private final Button BTNS_PROJ[] = { bProj_01, bProj_02, bProj_03, bProj_04, bProj_05, bProj_06, bProj_07, bProj_08, bProj_09, bProj_10,
			bProj_11, bProj_12, bProj_13, bProj_14, bProj_15, bProj_16, bProj_17, bProj_18, bProj_19, bProj_20 };
	private final TextView TXTS_PROJ[] = { tProj_01, tProj_02, tProj_03, tProj_04, tProj_05, tProj_06, tProj_07, tProj_08, tProj_09, tProj_10,
			tProj_11, tProj_12, tProj_13, tProj_14, tProj_15, tProj_16, tProj_17, tProj_18, tProj_19, tProj_20 };
	private final int ID_BTN_PROJ[] = { R.id.remote_projector_01, R.id.remote_projector_02, R.id.remote_projector_03, R.id.remote_projector_04,
			R.id.remote_projector_05, R.id.remote_projector_06, R.id.remote_projector_07, R.id.remote_projector_08, R.id.remote_projector_09,
			R.id.remote_projector_10, R.id.remote_projector_11, R.id.remote_projector_12, R.id.remote_projector_13, R.id.remote_projector_14,
			R.id.remote_projector_15, R.id.remote_projector_16, R.id.remote_projector_17, R.id.remote_projector_18, R.id.remote_projector_19,
			R.id.remote_projector_20 };
	private final int ID_TXT_PROJ[] = { R.id.remote_projector_text_01, R.id.remote_projector_text_02, R.id.remote_projector_text_03,
			R.id.remote_projector_text_04, R.id.remote_projector_text_05, R.id.remote_projector_text_06, R.id.remote_projector_text_07,
			R.id.remote_projector_text_08, R.id.remote_projector_text_09, R.id.remote_projector_text_10, R.id.remote_projector_text_11,
			R.id.remote_projector_text_12, R.id.remote_projector_text_13, R.id.remote_projector_text_14, R.id.remote_projector_text_15,
			R.id.remote_projector_text_16, R.id.remote_projector_text_17, R.id.remote_projector_text_18, R.id.remote_projector_text_19,
			R.id.remote_projector_text_20, };
	// program_screen
	private final Button BTNS_SCREEN[] = { bScreen_01, bScreen_02, bScreen_03, bScreen_04, bScreen_05, bScreen_06, bScreen_07, bScreen_08, bScreen_09, bScreen_10
	};
	/**
	 * Screen and common panels have only 10 slots each, so they get their own loop.
	 * setButtonsInfoShow also drops ids from 10 upward for these two types.
	 */
	private final TextView TXTS_SCREEN[] = { tScreen_01, tScreen_02, tScreen_03, tScreen_04, tScreen_05, tScreen_06, tScreen_07, tScreen_08, tScreen_09, tScreen_10
	};
	/**
	 * The ten screen button ids, searched by the second loop of findButtonsIdOnClick.
	 */
	private final int ID_BTN_SCREEN[] = { R.id.remote_screen_01, R.id.remote_screen_02, R.id.remote_screen_03, R.id.remote_screen_04,
			R.id.remote_screen_05, R.id.remote_screen_06, R.id.remote_screen_07, R.id.remote_screen_08, R.id.remote_screen_09,
			R.id.remote_screen_10, 
	};
	/**
	 * The ten screen label ids, read in step with ID_BTN_SCREEN.
	 */
	private final int ID_TXT_SCREEN[] = { R.id.remote_screen_text_01, R.id.remote_screen_text_02, R.id.remote_screen_text_03,
			R.id.remote_screen_text_04, R.id.remote_screen_text_05, R.id.remote_screen_text_06, R.id.remote_screen_text_07,
			R.id.remote_screen_text_08, R.id.remote_screen_text_09, R.id.remote_screen_text_10, 
	};
	
	// program_common
	private final Button BTNS_COMMON[] = { bCommon_01, bCommon_02, bCommon_03, bCommon_04, bCommon_05, bCommon_06, bCommon_07, bCommon_08, bCommon_09, bCommon_10
	};
	private final TextView TXTS_COMMON[] = { tCommon_01, tCommon_02, tCommon_03, tCommon_04, tCommon_05, tCommon_06, tCommon_07, tCommon_08, tCommon_09, tCommon_10
	};
	private final int ID_BTN_COMMON[] = { R.id.remote_common_01, R.id.remote_common_02, R.id.remote_common_03, R.id.remote_common_04,
			R.id.remote_common_05, R.id.remote_common_06, R.id.remote_common_07, R.id.remote_common_08, R.id.remote_common_09,
			R.id.remote_common_10, 
	};
	private final int ID_TXT_COMMON[] = { R.id.remote_common_text_01, R.id.remote_common_text_02, R.id.remote_common_text_03,
			R.id.remote_common_text_04, R.id.remote_common_text_05, R.id.remote_common_text_06, R.id.remote_common_text_07,
			R.id.remote_common_text_08, R.id.remote_common_text_09, R.id.remote_common_text_10, 
	};
	

	/*------- 数据 --------*/
	private int mIntentRcID = -1;
	/**
	 * The type currently on screen. findTextViewArray, the rename dialog and every request read
	 * it, so it must be set before any of them runs.
	 */
	private int mCurType = TYPE_TV;
	/**
	 * Enable flags per type, filled by recordRemoteEnableArray. They stay 0 (shown unchecked) for
	 * any type the JSON does not list.
	 */
	private int mRemoteEnableArray[] = new int[7];
	/**
	 * Set true when a rename is confirmed and false on any panel button click. While it is true,
	 * onReceive shows no result toast.
	 */
	private boolean boolLongClick = false;
	
	/**
	 * Views are bound first, then the label arrays are filled, and only then is the stored data
	 * applied. initAllButtonsInfoShow writes into TXTS_* slots, which are null until
	 * initButtonAndText fills them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_remote_learn);
		
		mTitleName = (TextView) findViewById(R.id.main_title_name);	
		mTitleName.setText(getString(R.string.setting_remote_control_learn_title));//学习遥控器设置

		Layout_Tv = (LinearLayout) findViewById(R.id.layout_remote_tv);
		Layout_Air = (LinearLayout) findViewById(R.id.layout_remote_air);
		Layout_Dvd = (LinearLayout) findViewById(R.id.layout_remote_dvd);
		Layout_Audio = (LinearLayout) findViewById(R.id.layout_remote_sound);
		Layout_Screen = (LinearLayout) findViewById(R.id.layout_remote_screen);
		Layout_Proj = (LinearLayout) findViewById(R.id.layout_remote_projector);
		Layout_Com = (LinearLayout) findViewById(R.id.layout_remote_general);
		
		mBtn_Tv = (Button) findViewById(R.id.setting_remote_learn_type_tv);
		mBtn_Air = (Button) findViewById(R.id.setting_remote_learn_type_air);
		mBtn_Dvd = (Button) findViewById(R.id.setting_remote_learn_type_dvd);
		mBtn_Audio = (Button) findViewById(R.id.setting_remote_learn_type_sound);
		mBtn_Proj = (Button) findViewById(R.id.setting_remote_learn_type_projector);
		mBtn_Screen = (Button) findViewById(R.id.setting_remote_learn_type_screen);
		mBtn_General = (Button) findViewById(R.id.setting_remote_learn_type_general);
		
		mEnableCheck = (CheckBox) findViewById(R.id.setting_remote_learn_enable_check);
		mLearnCheck = (CheckBox) findViewById(R.id.setting_remote_learn_check);
		mEnableCheck.setOnClickListener(this);
		mLearnCheck.setOnClickListener(this);
		// Starts in mode 1 for button presses, before any data is loaded.
		mLearnCheck.setChecked(true);
		
		mBtn_Tv.setOnClickListener(this);
		mBtn_Air.setOnClickListener(this);
		mBtn_Dvd.setOnClickListener(this);
		mBtn_Audio.setOnClickListener(this);
		mBtn_Proj.setOnClickListener(this);
		mBtn_Screen.setOnClickListener(this);
		mBtn_General.setOnClickListener(this);


		// The order matters. onLeftRemoteTypeClick(TYPE_TV) reads mRemoteEnableArray, which
		// initAllButtonsInfoShow fills, so the TV checkbox shows the loaded flag.
		initButtonAndText();
		initAllButtonsInfoShow();
		onLeftRemoteTypeClick(TYPE_TV);
		
	}

	/**
	 * The first loop covers the five 20-slot types at once because their arrays share indices. The
	 * second covers the two 10-slot types. Every button gets this activity as both its click and
	 * long-click listener, which is how onClick's default branch and onLongClick reach them.
	 */
	private void initButtonAndText() {
		for (int i = 0; i < BTNS_TV.length; i++) {
			BTNS_TV[i] = (Button) findViewById(ID_BTN_TV[i]);
			BTNS_TV[i].setOnClickListener(this);
			BTNS_TV[i].setOnLongClickListener(this);
			TXTS_TV[i] = (TextView) findViewById(ID_TXT_TV[i]);

			BTNS_AIR[i] = (Button) findViewById(ID_BTN_AIR[i]);
			BTNS_AIR[i].setOnClickListener(this);
			BTNS_AIR[i].setOnLongClickListener(this);
			TXTS_AIR[i] = (TextView) findViewById(ID_TXT_AIR[i]);

			BTNS_DVD[i] = (Button) findViewById(ID_BTN_DVD[i]);
			BTNS_DVD[i].setOnClickListener(this);
			BTNS_DVD[i].setOnLongClickListener(this);
			TXTS_DVD[i] = (TextView) findViewById(ID_TXT_DVD[i]);

			BTNS_AUDIO[i] = (Button) findViewById(ID_BTN_AUDIO[i]);
			BTNS_AUDIO[i].setOnClickListener(this);
			BTNS_AUDIO[i].setOnLongClickListener(this);
			TXTS_AUDIO[i] = (TextView) findViewById(ID_TXT_AUDIO[i]);
			
			BTNS_PROJ[i] = (Button) findViewById(ID_BTN_PROJ[i]);
			BTNS_PROJ[i].setOnClickListener(this);
			BTNS_PROJ[i].setOnLongClickListener(this);
			TXTS_PROJ[i] = (TextView) findViewById(ID_TXT_PROJ[i]);
		}
		// BTNS_SCREEN has 10 entries, which also bounds the common arrays.
		for (int i = 0; i < BTNS_SCREEN.length; i++) {
			BTNS_SCREEN[i] = (Button) findViewById(ID_BTN_SCREEN[i]);
			BTNS_SCREEN[i].setOnClickListener(this);
			BTNS_SCREEN[i].setOnLongClickListener(this);
			TXTS_SCREEN[i] = (TextView) findViewById(ID_TXT_SCREEN[i]);
			
			BTNS_COMMON[i] = (Button) findViewById(ID_BTN_COMMON[i]);
			BTNS_COMMON[i].setOnClickListener(this);
			BTNS_COMMON[i].setOnLongClickListener(this);
			TXTS_COMMON[i] = (TextView) findViewById(ID_TXT_COMMON[i]);
		}
	}

	/** 获取rc_info里面的各个按钮信息-->改变各个按钮上的显示文本 */
	private void initAllButtonsInfoShow() {
		// A missing extra gives -1. If the map has no entry for the id, no label changes and all
		// enable flags stay 0.
		mIntentRcID = getIntent().getIntExtra("RC_ID", -1);	// 传入的遥控器ID
		if (MapData.RemoteData.containsKey(mIntentRcID)) {
			JSONObject rc_json = MapData.RemoteData.get(mIntentRcID);
			try {
				// Each level is read only when its key is present and not null, so a remote
				// without "rc_info" simply shows its default labels.
				if (!rc_json.isNull("rc_info")) {
					JSONArray rc_info_array = rc_json.getJSONArray("rc_info");
					for (int i = 0; i < rc_info_array.length(); i++) {
						JSONObject info_json = rc_info_array.getJSONObject(i);
						// An entry needs both "rc_type" and "rc_enable". Entries missing either
						// are skipped whole, buttons included, so their labels and flag stay
						// untouched.
						if (!info_json.isNull("rc_type") && !info_json.isNull("rc_enable")) {
							int mRc_enable = info_json.optInt("rc_enable", 0);
							int mRc_type = info_json.optInt("rc_type", -1);
							
							// Records the flag before the buttons, so the flag is kept even if a
							// later button entry throws.
							recordRemoteEnableArray(mRc_type, mRc_enable);
							
							if(!info_json.isNull("rc_buttons")){
								JSONArray btn_json_array = info_json.getJSONArray("rc_buttons");
								for(int j = 0; j < btn_json_array.length(); j++){
									JSONObject btn_json = btn_json_array.getJSONObject(j);
									// Buttons missing a name or id are skipped. Later entries for
									// the same type and id overwrite earlier labels.
									if(!btn_json.isNull("rc_btn_name") && !btn_json.isNull("rc_btn_id")){
										String btn_name = btn_json.optString("rc_btn_name", "");
										int btn_id = btn_json.optInt("rc_btn_id", -1);
										// Example: type 3, id 4, name "Play" sets TXTS_DVD[4] to
										// "Play". Out-of-range ids are filtered in
										// setButtonsInfoShow.
										setButtonsInfoShow(mRc_type, btn_id, btn_name);
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				// The exception ends the whole parse. Labels and flags written before the failing
				// entry stay as set.
				System.out.println("-- initAllButtonsInfoShow JSONException:"+e);				
				e.printStackTrace();
			}
		}
	}

	/** 记录每个遥控器是否启用的情况 -- 判定界面上checkbox的显示，与控制按钮能否使用 */
	private void recordRemoteEnableArray(int which, int enable) {
		// Maps a type code to slot code-1. Example: TYPE_PRO (5) writes slot 4. Codes outside 1 to
		// 7 change nothing.
		if(which == TYPE_TV){
			mRemoteEnableArray[0] = enable;
		}else if(which == TYPE_AIR){
			mRemoteEnableArray[1] = enable;
		}else if(which == TYPE_DVD){
			mRemoteEnableArray[2] = enable;
		}else if(which == TYPE_AUDIO){
			mRemoteEnableArray[3] = enable;
		}else if(which == TYPE_PRO){
			mRemoteEnableArray[4] = enable;
		}else if(which == TYPE_SCR){
			mRemoteEnableArray[5] = enable;
		}else if(which == TYPE_COM){
			mRemoteEnableArray[6] = enable;
		}
	}

	/** 显示各个按钮信息 */
	private void setButtonsInfoShow(int rc_type, int btn_id, String btn_name) {
		// Accepts ids 0 to 19 for the 20-slot types. Example: id 15 with TYPE_SCR passes this
		// check but fails the inner check against 10, so nothing is set. Id 20 is dropped for
		// every type.
		if(btn_id >=0 && btn_id < 20){
			if(rc_type == TYPE_TV){
				TXTS_TV[btn_id].setText(btn_name);
			}else if(rc_type == TYPE_AIR){
				TXTS_AIR[btn_id].setText(btn_name);
			}else if(rc_type == TYPE_DVD){
				TXTS_DVD[btn_id].setText(btn_name);
			}else if(rc_type == TYPE_AUDIO){
				TXTS_AUDIO[btn_id].setText(btn_name);
				
			}else if(rc_type == TYPE_SCR){
				// Screen arrays hold only 10 labels, so ids 10 to 19 are ignored.
				if(btn_id < 10)
					TXTS_SCREEN[btn_id].setText(btn_name);
			}
			
			// Projector and common are handled by a second chain. Only one of the seven codes can
			// match, so at most one label changes per call.
			if(rc_type == TYPE_PRO){
				TXTS_PROJ[btn_id].setText(btn_name);
			}else if(rc_type == TYPE_COM){
				if(btn_id < 10)
					TXTS_COMMON[btn_id].setText(btn_name);
			}
			
		}
	}

	/** 长按 */
	private void showLongClickDialog(final int rc_type, final int btn_id) {		
		// 找到对应的按钮信息
		final TextView mTextView = findTextViewArray()[btn_id];
		// The dialog view is inflated fresh on each long press, and its edit field is prefilled
		// with the current trimmed label.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_remote_control_set_name,
				null);
		final EditText EditName = (EditText) layout.findViewById(R.id.rc_set_name_edit);
		
		// 按钮原名
		String str_name = mTextView.getText().toString().trim();
		// Prefills the field so the user edits the existing name rather than typing it again.
		EditName.setText(str_name);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.remote_control_setting_set_button_name);
		builder.setView(layout);
		// On confirm, the label is updated on screen before the request is sent. The request
		// always uses mode 1 and mCurType, and boolLongClick is raised so the reply does not
		// toast.
		builder.setPositiveButton(R.string.pub_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Must be set before the request goes out, because onReceive checks it when the
				// reply arrives.
				boolLongClick = true;
				String str_name = EditName.getText().toString().trim();
				mTextView.setText(str_name);
				RemoteProtocol rp = new RemoteProtocol();
				rp.setControlJson(mIntentRcID, mCurType, btn_id, str_name, 1);
				setSendRequestTask(rp.getRemoteJson(), 1, false);
				
			}
		});
		// Cancel only dismisses the dialog. No label change and no request happen.
		builder.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();

	}

	/** checkBox选择，是否启用遥控器 */
	private void onCheckEnableClick() {
		// Runs after the click has toggled the box, so isChecked() is the new state. Example:
		// ticking it for the air panel sends type 2 with flag 1. mRemoteEnableArray is not changed
		// here, so switching away and back shows the stored flag until onReceive reloads the data.
		RemoteProtocol rp=new RemoteProtocol();
		if(mEnableCheck.isChecked()){
			System.out.println("-- 发送设置---启用 --");
			rp.setEnableJson(mIntentRcID, mCurType, 1);
		}else{
			System.out.println("-- 发送设置---未启用 --");
			rp.setEnableJson(mIntentRcID, mCurType, 0);
		}
		setSendRequestTask(rp.getRemoteJson(), 1, false);
	}

	/** checkBox选择，开启遥控器学习状态 */
	private void onCheckLearnClick() {
		// Builds the same enable request as onCheckEnableClick, from mEnableCheck and mCurType.
		// The learn checkbox's own state is read only when a panel button is pressed.
		RemoteProtocol rp=new RemoteProtocol();
		if(mEnableCheck.isChecked()){
			System.out.println("-- 发送设置---启用 --");
			rp.setEnableJson(mIntentRcID, mCurType, 1);
		}else{
			System.out.println("-- 发送设置---未启用 --");
			rp.setEnableJson(mIntentRcID, mCurType, 0);
		}
		setSendRequestTask(rp.getRemoteJson(), 1, false);
	}

	/** 遥控类别选择 */
	private void onLeftRemoteTypeClick(int which) {
		// mCurType is set first so that the checkbox, later lookups and requests all refer to the
		// newly chosen type.
		mCurType = which;
		setLeftBackgroundShow(which);
		setRightLayoutShow(which);
		// checkBox显示
		initCheckEnalbeShow(which);
	}

	/** 判断是否启用控制按钮 */
	private void initCheckEnalbeShow(int which) {
		// Example: TYPE_AIR (2) passes the bound check and reads slot 1. A stored 1 checks the
		// box, and any other value unchecks it.
		if(which <= mRemoteEnableArray.length){
			if(mRemoteEnableArray[which-1] == 1){
				mEnableCheck.setChecked(true);
			}else {
				mEnableCheck.setChecked(false);
			}
		}
		
		
	}

	/** 右边界面显示 */
	private void setRightLayoutShow(int which) {
		// Everything is hidden first, so leaving a type never leaves two panels visible. An
		// unknown code leaves all of them hidden.
		Layout_Tv.setVisibility(View.GONE);
		Layout_Air.setVisibility(View.GONE);
		Layout_Dvd.setVisibility(View.GONE);
		Layout_Audio.setVisibility(View.GONE);
		Layout_Screen.setVisibility(View.GONE);
		Layout_Proj.setVisibility(View.GONE);
		Layout_Com.setVisibility(View.GONE);
		
		if(which==TYPE_TV){
			Layout_Tv.setVisibility(View.VISIBLE);
		}else if(which==TYPE_AIR){
			Layout_Air.setVisibility(View.VISIBLE);
		}else if(which==TYPE_DVD){
			Layout_Dvd.setVisibility(View.VISIBLE);
		}else if(which==TYPE_AUDIO){
			Layout_Audio.setVisibility(View.VISIBLE);
		}else if(which==TYPE_SCR){
			Layout_Screen.setVisibility(View.VISIBLE);
		}else if(which==TYPE_PRO){
			Layout_Proj.setVisibility(View.VISIBLE);
		}else if(which==TYPE_COM){
			Layout_Com.setVisibility(View.VISIBLE);
		}
	}

	/** 左边按钮选择状态 */
	private void setLeftBackgroundShow(int which){
		// Resets every selector to the normal drawable before highlighting the chosen one, the
		// same reset-then-select pattern as the panels.
		mBtn_Tv.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Air.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Dvd.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Audio.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Screen.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Proj.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_General.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		
		if(which==TYPE_TV){
			mBtn_Tv.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if(which==TYPE_AIR){
			mBtn_Air.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if(which==TYPE_DVD){
			mBtn_Dvd.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if(which==TYPE_AUDIO){
			mBtn_Audio.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if(which==TYPE_SCR){
			mBtn_Screen.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if(which==TYPE_PRO){
			mBtn_Proj.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if(which==TYPE_COM){
			mBtn_General.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}
	}

	/** 遥控按钮点击 */
	private void onRemoteButtonsClick(int v_getid) {
		// While the current type is disabled, a press only shows a toast and sends nothing.
		if(!mEnableCheck.isChecked()){
			SingletonCommon.getInstance(this).showToast(getString(R.string.remote_control_type_disable), false);
		}else{
			// Gets the panel position from the view id, then reads the label at that position in
			// the current type's TextView array.
			int btn_id = findButtonsIdOnClick(v_getid);
			TextView mTextView = findTextViewArray()[btn_id];
			
			// 按钮原名
			String str_name = mTextView.getText().toString().trim();
			RemoteProtocol rp = new RemoteProtocol();
			// Sends the trimmed label with mode 1 while the learn box is checked and mode 2
			// otherwise.
			if(mLearnCheck.isChecked()){
				rp.setControlJson(mIntentRcID, mCurType, btn_id, str_name, 1);
			}else{
				rp.setControlJson(mIntentRcID, mCurType, btn_id, str_name, 2);
			}
			setSendRequestTask(rp.getRemoteJson(), 1, false);
		}
	}
	

	/** 遥控按钮长按 */
	private void onRemoteButtonsLongClick(int v_getid) {
		// Resolves the position the same way as a short press, then opens the rename dialog for
		// the current type.
		int btn_id = findButtonsIdOnClick(v_getid);
		showLongClickDialog(mCurType, btn_id);
	}
	
	/** 找到对应按钮上的TextView */
	private TextView[] findTextViewArray() {
		// Picks the label array by mCurType, or null for a code outside the seven types.
		return (mCurType == TYPE_TV? TXTS_TV :
				mCurType == TYPE_AIR? TXTS_AIR :
				mCurType == TYPE_DVD? TXTS_DVD :
				mCurType == TYPE_AUDIO? TXTS_AUDIO :
				mCurType == TYPE_PRO? TXTS_PROJ :
				mCurType == TYPE_SCR? TXTS_SCREEN :
				mCurType == TYPE_COM? TXTS_COMMON :
					null);
	}

	/** 找到对应按钮 */
	private int findButtonsIdOnClick(int v_getid) {
		// Position i matches in any of the five 20-slot types, so the result is a position, not a
		// type. Example: the third DVD button returns 2. Screen and common are checked next over
		// 10 positions. An id found nowhere gives -1.
		for (int i = 0; i < 20; i++) {
			if(v_getid == ID_BTN_TV[i] ||
					v_getid == ID_BTN_AIR[i] ||
					v_getid == ID_BTN_DVD[i] ||
					v_getid == ID_BTN_AUDIO[i] ||
					v_getid == ID_BTN_PROJ[i]){
				return i;
			}
		}		
		for(int j=0;j<10;j++){
			if(v_getid == ID_BTN_SCREEN[j]){
				return j;
			}
			if(v_getid == ID_BTN_COMMON[j]){
				return j;
			}
		}
		return -1;
	}
	
	/**
	 * Each named case is a type selector or one of the two checkboxes. Every other view registered
	 * here is a panel button and reaches the default branch.
	 */
	@Override
	public void onClick(View v) {
		System.out.println("onclick");
		switch (v.getId()) {
		// 遥控器--类别选择
		case R.id.setting_remote_learn_type_tv:
			onLeftRemoteTypeClick(TYPE_TV);
			break;
		case R.id.setting_remote_learn_type_air:
			onLeftRemoteTypeClick(TYPE_AIR);
			break;
		case R.id.setting_remote_learn_type_dvd:
			onLeftRemoteTypeClick(TYPE_DVD);
			break;
		case R.id.setting_remote_learn_type_sound:
			onLeftRemoteTypeClick(TYPE_AUDIO);
			break;
		// 遥控器--影院
		case R.id.setting_remote_learn_type_projector:
			onLeftRemoteTypeClick(TYPE_PRO);
			break;
		// 遥控器--屏幕
		case R.id.setting_remote_learn_type_screen:
			onLeftRemoteTypeClick(TYPE_SCR);
			break;
		// 遥控器--通用
		case R.id.setting_remote_learn_type_general:
			onLeftRemoteTypeClick(TYPE_COM);
			break;
	
		// 选择启用遥控器
		case R.id.setting_remote_learn_enable_check:
			onCheckEnableClick();
			break;
		// 选择学习状态
		case R.id.setting_remote_learn_check:
			onCheckLearnClick();
			break;
		// 各遥控器面板上的按钮
		default:
			// Clears the rename flag, so replies to ordinary presses show toasts again.
			boolLongClick = false;
			System.out.println("onRemoteButtonsClick");
			onRemoteButtonsClick(v.getId());
			break;
		}
	}

	/**
	 * Returning true consumes the long press, so releasing it does not also deliver onClick for
	 * the same button.
	 */
	@Override
	public boolean onLongClick(View v) {
		// Resolves the pressed view to a position and opens the rename dialog.
		onRemoteButtonsLongClick(v.getId());
		return true;
	}
	
	/**
	 * Handles replies: a result toast first, then a reload of labels and flags when the packet
	 * carries this remote's data.
	 */
	@Override
	public void onReceive(Packet packet) {
			JSONObject recv_json1 = packet.getRecvJson();
			if(recv_json1 != null){
				// Missing keys read as -1, which matches neither toast branch, so no toast is
				// shown.
				int cmd_act = recv_json1.optInt("cmd_act", -1);
				int RomeSuccess = recv_json1.optInt("ret", -1);
				System.out.println("&&&&&&&&RomeSuccess:"+RomeSuccess);
				System.out.println("&&&&&&&&cmd_act:"+cmd_act);
				// 设置结果提示（改名操作不提示）
				if(!boolLongClick && !boolLongClick){
					// A toast appears only for cmd_act 18. Ret 1 shows success, ret 0 shows
					// failure, and other values show nothing.
					if (cmd_act == 18 && RomeSuccess == 1) {
						SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
						
					}else if (cmd_act == 18 && RomeSuccess == 0) {
						SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_fail), false);
					}
				}
				
				// 遥控器信息更新
				if(packet.getState() == 536871016){
					JSONObject recv_json = packet.getRecvJson();
					if(!recv_json.isNull("rc_id")){
						int temp_id = recv_json.optInt("rc_id", -1);
						// Reloads only when the packet's rc_id matches this screen's remote. The
						// reload re-reads MapData.RemoteData and rewrites both labels and
						// mRemoteEnableArray.
						if (temp_id == mIntentRcID) {
							initAllButtonsInfoShow();
						}
					}
				}
		}
	}

	
}
