/*
 * Activity screen that shows a learned remote control's buttons, grouped into seven device types,
 * and sends a control request when one of them is pressed. onCreate binds the views and then calls
 * initAllButtonsInfoShow. That method uses the RC_ID intent extra to read the remote's JSON from
 * MapData.RemoteData, writes button labels into the per-type label arrays and records which types
 * are enabled in mVisableLayoutArray; initRemoteLayoutInfoShow then selects the first enabled
 * type. Clicking a type tab changes mCurType, the highlighted tab and the visible grid. Clicking a
 * grid button sends a RemoteProtocol request built from mCurType, the button index and its label,
 * and boolButtonClick blocks further sends until onReceive handles a reply, which may also reload
 * the labels.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.protocol.RemoteProtocol;

import allelin.lifecube.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Type codes used throughout: 1 TV, 2 air, 3 DVD, 4 audio, 5 projector, 6 screen, 7 general, as
 * fixed by the tab ids in onClick. The left tabs, right grids, label arrays and
 * mVisableLayoutArray all follow this mapping, with array index equal to code minus one.
 */
public class MainControlRemote extends BaseActivity implements View.OnClickListener {

	/**
	 * Remote id from the RC_ID intent extra. It keys the MapData.RemoteData lookup, is the first
	 * argument of every control request, and is compared with rc_id in replies to decide whether
	 * to reload.
	 */
	private int 			mIntentRcID						= -1;

	/**
	 * Currently selected type code. It chooses the label array in findTextViewArray and is sent
	 * with each request. It starts at 1 and stays 1 when no type is enabled.
	 */
	private int				mCurType						= 1;

	/**
	 * One slot per type code at index code-1, holding the raw rc_enable value last read for that
	 * type. initRemoteLayoutInfoShow treats only the value 1 as enabled, and slots for types
	 * absent from the JSON stay 0.
	 */
	private int[]			mVisableLayoutArray				= new int[7];

	/**
	 * True while a control request is awaiting a reply. checkRepeatClick sets it, and onReceive
	 * clears it at its start for any packet.
	 */
	private boolean			boolButtonClick					= false;

	/**
	 * Screen title view; onCreate fills it from a string resource.
	 */
	private TextView 		mTitleName;

	/**
	 * Left-hand tab containers, one per type. All start GONE in onCreate, and isLeftLayoutVisable
	 * shows those whose rc_enable is 1.
	 */
	private LinearLayout	Layout_Left_Tv,
							Layout_Left_Air,
							Layout_Left_Dvd,
							Layout_Left_Audio,
							Layout_Left_Screen,
							Layout_Left_Proj,
							Layout_Left_Com;
	
	/**
	 * Right-hand button grids, one per type, plus a notice layout used when no type is selected.
	 * setRightLayoutShow keeps exactly one of these eight visible.
	 */
	private LinearLayout	Layout_Right_Tv,
							Layout_Right_Air,
							Layout_Right_Dvd,
							Layout_Right_Audio,
							Layout_Right_Screen,
							Layout_Right_Proj,
							Layout_Right_Com,
							Layout_Right_Notice;
	
	/**
	 * Tab buttons inside the left containers. onClick routes their clicks to
	 * onLeftRemoteTypeClick, and their backgrounds mark the current selection.
	 */
	private Button			mBtn_Tv,
							mBtn_Air,
							mBtn_Dvd,
							mBtn_Audio,
							mBtn_Proj,
							mBtn_Screen,
							mBtn_General;

	/**
	 * The TV grid views are kept in the BTNS_TV slots; initButtonAndText writes into the array
	 * only, not into these fields.
	 */
	private Button			bTv_01,
							bTv_02,
							bTv_03,
							bTv_04,
							bTv_05,
							bTv_06,
							bTv_07,
							bTv_08,
							bTv_09,
							bTv_10,
							bTv_11,
							bTv_12,
							bTv_13,
							bTv_14,
							bTv_15,
							bTv_16,
							bTv_17,
							bTv_18,
							bTv_19,
							bTv_20;

	/**
	 * Built at construction, while the fields above are still null, so every slot starts null.
	 * initButtonAndText later overwrites each slot with the inflated button, which is why it must
	 * run before anything indexes these arrays; the same holds for every BTNS_ and TXTS_ array
	 * below.
	 */
	private final Button[]	BTNS_TV							= { bTv_01, bTv_02,
													bTv_03, bTv_04, bTv_05,
													bTv_06, bTv_07, bTv_08,
													bTv_09, bTv_10, bTv_11,
													bTv_12, bTv_13, bTv_14,
													bTv_15, bTv_16, bTv_17,
													bTv_18, bTv_19, bTv_20 };

	private TextView		tTv_01,
							tTv_02,
							tTv_03,
							tTv_04,
							tTv_05,
							tTv_06,
							tTv_07,
							tTv_08,
							tTv_09,
							tTv_10,
							tTv_11,
							tTv_12,
							tTv_13,
							tTv_14,
							tTv_15,
							tTv_16,
							tTv_17,
							tTv_18,
							tTv_19,
							tTv_20;

	/**
	 * TV label views, indexed like ID_TXT_TV. setButtonsInfoShow writes rc_btn_name into them, and
	 * onRemoteButtonsClick reads them back as the name sent with a request.
	 */
	private final TextView[]	TXTS_TV 					= {
													tTv_01, tTv_02, tTv_03,
													tTv_04, tTv_05, tTv_06,
													tTv_07, tTv_08, tTv_09,
													tTv_10, tTv_11, tTv_12,
													tTv_13, tTv_14, tTv_15,
													tTv_16, tTv_17, tTv_18,
													tTv_19, tTv_20
	};

	/**
	 * Ids of the 20 TV grid buttons. Position i is the button index sent to the protocol, so
	 * ID_BTN_TV[i] and ID_TXT_TV[i] must be the same key; for example, remote_tv_05 is index 4.
	 */
	private final int[]		ID_BTN_TV						= {
													R.id.remote_tv_01,
													R.id.remote_tv_02,
													R.id.remote_tv_03,
													R.id.remote_tv_04,
													R.id.remote_tv_05,
													R.id.remote_tv_06,
													R.id.remote_tv_07,
													R.id.remote_tv_08,
													R.id.remote_tv_09,
													R.id.remote_tv_10,
													R.id.remote_tv_11,
													R.id.remote_tv_12,
													R.id.remote_tv_13,
													R.id.remote_tv_14,
													R.id.remote_tv_15,
													R.id.remote_tv_16,
													R.id.remote_tv_17,
													R.id.remote_tv_18,
													R.id.remote_tv_19,
													R.id.remote_tv_20 };

	/**
	 * Label ids, matched position by position with ID_BTN_TV.
	 */
	private final int		ID_TXT_TV[]						= {
													R.id.remote_tv_text_01,
													R.id.remote_tv_text_02,
													R.id.remote_tv_text_03,
													R.id.remote_tv_text_04,
													R.id.remote_tv_text_05,
													R.id.remote_tv_text_06,
													R.id.remote_tv_text_07,
													R.id.remote_tv_text_08,
													R.id.remote_tv_text_09,
													R.id.remote_tv_text_10,
													R.id.remote_tv_text_11,
													R.id.remote_tv_text_12,
													R.id.remote_tv_text_13,
													R.id.remote_tv_text_14,
													R.id.remote_tv_text_15,
													R.id.remote_tv_text_16,
													R.id.remote_tv_text_17,
													R.id.remote_tv_text_18,
													R.id.remote_tv_text_19,
													R.id.remote_tv_text_20 };

	// air button
	private Button			bAir_01,
							bAir_02,
							bAir_03,
							bAir_04,
							bAir_05,
							bAir_06,
							bAir_07,
							bAir_08,
							bAir_09,
							bAir_10,
							bAir_11,
							bAir_12,
							bAir_13,
							bAir_14,
							bAir_15,
							bAir_16,
							bAir_17,
							bAir_18,
							bAir_19,
							bAir_20;

	/**
	 * Air grid buttons, filled in the same loop as the TV grid and therefore bounded by
	 * BTNS_TV.length.
	 */
	private final Button[]	BTNS_AIR						= { bAir_01, bAir_02,
													bAir_03, bAir_04, bAir_05,
													bAir_06, bAir_07, bAir_08,
													bAir_09, bAir_10, bAir_11,
													bAir_12, bAir_13, bAir_14,
													bAir_15, bAir_16, bAir_17,
													bAir_18, bAir_19, bAir_20 };

	private TextView		tAir_01,
							tAir_02,
							tAir_03,
							tAir_04,
							tAir_05,
							tAir_06,
							tAir_07,
							tAir_08,
							tAir_09,
							tAir_10,
							tAir_11,
							tAir_12,
							tAir_13,
							tAir_14,
							tAir_15,
							tAir_16,
							tAir_17,
							tAir_18,
							tAir_19,
							tAir_20;

	/**
	 * Air label views; setButtonsInfoShow targets this array for type 2 and findTextViewArray
	 * returns it when mCurType is 2.
	 */
	private final TextView[]	TXTS_AIR				= {
													tAir_01, tAir_02, tAir_03,
													tAir_04, tAir_05, tAir_06,
													tAir_07, tAir_08, tAir_09,
													tAir_10, tAir_11, tAir_12,
													tAir_13, tAir_14, tAir_15,
													tAir_16, tAir_17, tAir_18,
													tAir_19, tAir_20
	};

	/**
	 * The shared 20-step loop in initButtonAndText reads this array at every index, so it needs at
	 * least 20 entries; the same holds for the DVD, audio and projector id arrays.
	 */
	private final int		ID_BTN_AIR[] 					= { R.id.remote_air_01,
													R.id.remote_air_02,
													R.id.remote_air_03,
													R.id.remote_air_04,
													R.id.remote_air_05,
													R.id.remote_air_06,
													R.id.remote_air_07,
													R.id.remote_air_08,
													R.id.remote_air_09,
													R.id.remote_air_10,
													R.id.remote_air_11,
													R.id.remote_air_12,
													R.id.remote_air_13,
													R.id.remote_air_14,
													R.id.remote_air_15,
													R.id.remote_air_16,
													R.id.remote_air_17,
													R.id.remote_air_18,
													R.id.remote_air_19,
													R.id.remote_air_20 };

	private final int		ID_TXT_AIR[]			= { R.id.remote_air_text_01,
													R.id.remote_air_text_02,
													R.id.remote_air_text_03,
													R.id.remote_air_text_04,
													R.id.remote_air_text_05,
													R.id.remote_air_text_06,
													R.id.remote_air_text_07,
													R.id.remote_air_text_08,
													R.id.remote_air_text_09,
													R.id.remote_air_text_10,
													R.id.remote_air_text_11,
													R.id.remote_air_text_12,
													R.id.remote_air_text_13,
													R.id.remote_air_text_14,
													R.id.remote_air_text_15,
													R.id.remote_air_text_16,
													R.id.remote_air_text_17,
													R.id.remote_air_text_18,
													R.id.remote_air_text_19,
													R.id.remote_air_text_20 };

	// dvd Button
	private Button			bDvd_01,
							bDvd_02,
							bDvd_03,
							bDvd_04,
							bDvd_05,
							bDvd_06,
							bDvd_07,
							bDvd_08,
							bDvd_09,
							bDvd_10,
							bDvd_11,
							bDvd_12,
							bDvd_13,
							bDvd_14,
							bDvd_15,
							bDvd_16,
							bDvd_17,
							bDvd_18,
							bDvd_19,
							bDvd_20;

	/**
	 * DVD grid buttons, type 3; slots are replaced in initButtonAndText.
	 */
	private final Button[]	BTNS_DVD 				= { bDvd_01, bDvd_02,
													bDvd_03, bDvd_04, bDvd_05,
													bDvd_06, bDvd_07, bDvd_08,
													bDvd_09, bDvd_10, bDvd_11,
													bDvd_12, bDvd_13, bDvd_14,
													bDvd_15, bDvd_16, bDvd_17,
													bDvd_18, bDvd_19, bDvd_20 };

	private TextView		tDvd_01,
							tDvd_02,
							tDvd_03,
							tDvd_04,
							tDvd_05,
							tDvd_06,
							tDvd_07,
							tDvd_08,
							tDvd_09,
							tDvd_10,
							tDvd_11,
							tDvd_12,
							tDvd_13,
							tDvd_14,
							tDvd_15,
							tDvd_16,
							tDvd_17,
							tDvd_18,
							tDvd_19,
							tDvd_20;

	/**
	 * DVD labels, written for rc_type 3 and read when mCurType is 3.
	 */
	private final TextView[]	TXTS_DVD			= {
													tDvd_01, tDvd_02, tDvd_03,
													tDvd_04, tDvd_05, tDvd_06,
													tDvd_07, tDvd_08, tDvd_09,
													tDvd_10, tDvd_11, tDvd_12,
													tDvd_13, tDvd_14, tDvd_15,
													tDvd_16, tDvd_17, tDvd_18,
													tDvd_19, tDvd_20
	};

	private final int		ID_BTN_DVD[] 				 = { R.id.remote_dvd_01,
													R.id.remote_dvd_02,
													R.id.remote_dvd_03,
													R.id.remote_dvd_04,
													R.id.remote_dvd_05,
													R.id.remote_dvd_06,
													R.id.remote_dvd_07,
													R.id.remote_dvd_08,
													R.id.remote_dvd_09,
													R.id.remote_dvd_10,
													R.id.remote_dvd_11,
													R.id.remote_dvd_12,
													R.id.remote_dvd_13,
													R.id.remote_dvd_14,
													R.id.remote_dvd_15,
													R.id.remote_dvd_16,
													R.id.remote_dvd_17,
													R.id.remote_dvd_18,
													R.id.remote_dvd_19,
													R.id.remote_dvd_20 };

	private final int		ID_TXT_DVD[]			= { R.id.remote_dvd_text_01,
													R.id.remote_dvd_text_02,
													R.id.remote_dvd_text_03,
													R.id.remote_dvd_text_04,
													R.id.remote_dvd_text_05,
													R.id.remote_dvd_text_06,
													R.id.remote_dvd_text_07,
													R.id.remote_dvd_text_08,
													R.id.remote_dvd_text_09,
													R.id.remote_dvd_text_10,
													R.id.remote_dvd_text_11,
													R.id.remote_dvd_text_12,
													R.id.remote_dvd_text_13,
													R.id.remote_dvd_text_14,
													R.id.remote_dvd_text_15,
													R.id.remote_dvd_text_16,
													R.id.remote_dvd_text_17,
													R.id.remote_dvd_text_18,
													R.id.remote_dvd_text_19,
													R.id.remote_dvd_text_20 };

	// audio button
	private Button			bAudio_01,
							bAudio_02,
							bAudio_03,
							bAudio_04,
							bAudio_05,
							bAudio_06,
							bAudio_07,
							bAudio_08,
							bAudio_09,
							bAudio_10,
							bAudio_11,
							bAudio_12,
							bAudio_13,
							bAudio_14,
							bAudio_15,
							bAudio_16,
							bAudio_17,
							bAudio_18,
							bAudio_19,
							bAudio_20;

	/**
	 * Audio grid buttons, type 4, whose tab is the "sound" view in the layout.
	 */
	private final Button[]	BTNS_AUDIO			= { bAudio_01, bAudio_02,
													bAudio_03, bAudio_04, bAudio_05,
													bAudio_06, bAudio_07, bAudio_08,
													bAudio_09, bAudio_10, bAudio_11,
													bAudio_12, bAudio_13, bAudio_14,
													bAudio_15, bAudio_16, bAudio_17,
													bAudio_18, bAudio_19, bAudio_20 };

	private TextView		tAudio_01,
							tAudio_02,
							tAudio_03,
							tAudio_04,
							tAudio_05,
							tAudio_06,
							tAudio_07,
							tAudio_08,
							tAudio_09,
							tAudio_10,
							tAudio_11,
							tAudio_12,
							tAudio_13,
							tAudio_14,
							tAudio_15,
							tAudio_16,
							tAudio_17,
							tAudio_18,
							tAudio_19,
							tAudio_20;

	/**
	 * Audio labels, written for rc_type 4 and read when mCurType is 4.
	 */
	private final TextView[]	TXTS_AUDIO			= {
													tAudio_01, tAudio_02, tAudio_03,
													tAudio_04, tAudio_05, tAudio_06,
													tAudio_07, tAudio_08, tAudio_09,
													tAudio_10, tAudio_11, tAudio_12,
													tAudio_13, tAudio_14, tAudio_15,
													tAudio_16, tAudio_17, tAudio_18,
													tAudio_19, tAudio_20
	};

	private final int		ID_BTN_AUDIO[]			= { R.id.remote_audio_01,
													R.id.remote_audio_02,
													R.id.remote_audio_03,
													R.id.remote_audio_04,
													R.id.remote_audio_05,
													R.id.remote_audio_06,
													R.id.remote_audio_07,
													R.id.remote_audio_08,
													R.id.remote_audio_09,
													R.id.remote_audio_10,
													R.id.remote_audio_11,
													R.id.remote_audio_12,
													R.id.remote_audio_13,
													R.id.remote_audio_14,
													R.id.remote_audio_15,
													R.id.remote_audio_16,
													R.id.remote_audio_17,
													R.id.remote_audio_18,
													R.id.remote_audio_19,
													R.id.remote_audio_20 };

	private final int		ID_TXT_AUDIO[]			= { R.id.remote_audio_text_01,
													R.id.remote_audio_text_02,
													R.id.remote_audio_text_03,
													R.id.remote_audio_text_04,
													R.id.remote_audio_text_05,
													R.id.remote_audio_text_06,
													R.id.remote_audio_text_07,
													R.id.remote_audio_text_08,
													R.id.remote_audio_text_09,
													R.id.remote_audio_text_10,
													R.id.remote_audio_text_11,
													R.id.remote_audio_text_12,
													R.id.remote_audio_text_13,
													R.id.remote_audio_text_14,
													R.id.remote_audio_text_15,
													R.id.remote_audio_text_16,
													R.id.remote_audio_text_17,
													R.id.remote_audio_text_18,
													R.id.remote_audio_text_19,
													R.id.remote_audio_text_20 };

	// Projector button
	private Button			bProj_01,
							bProj_02,
							bProj_03,
							bProj_04,
							bProj_05,
							bProj_06,
							bProj_07,
							bProj_08,
							bProj_09,
							bProj_10,
							bProj_11,
							bProj_12,
							bProj_13,
							bProj_14,
							bProj_15,
							bProj_16,
							bProj_17,
							bProj_18,
							bProj_19,
							bProj_20;

	/**
	 * Projector grid buttons, type 5.
	 */
	private final Button[]	BTNS_PROJ					= { bProj_01, bProj_02,
													bProj_03, bProj_04, bProj_05,
													bProj_06, bProj_07, bProj_08,
													bProj_09, bProj_10, bProj_11,
													bProj_12, bProj_13, bProj_14,
													bProj_15, bProj_16, bProj_17,
													bProj_18, bProj_19, bProj_20 };

	private TextView		tProj_01,
							tProj_02,
							tProj_03,
							tProj_04,
							tProj_05,
							tProj_06,
							tProj_07,
							tProj_08,
							tProj_09,
							tProj_10,
							tProj_11,
							tProj_12,
							tProj_13,
							tProj_14,
							tProj_15,
							tProj_16,
							tProj_17,
							tProj_18,
							tProj_19,
							tProj_20;

	/**
	 * Projector labels, written for rc_type 5 and read when mCurType is 5.
	 */
	private final TextView[]	TXTS_PROJ			= {
													tProj_01, tProj_02, tProj_03,
													tProj_04, tProj_05, tProj_06,
													tProj_07, tProj_08, tProj_09,
													tProj_10, tProj_11, tProj_12,
													tProj_13, tProj_14, tProj_15,
													tProj_16, tProj_17, tProj_18,
													tProj_19, tProj_20		
													};

	private final int		ID_BTN_PROJ[]				= { R.id.remote_projector_01,
													R.id.remote_projector_02,
													R.id.remote_projector_03,
													R.id.remote_projector_04,
													R.id.remote_projector_05,
													R.id.remote_projector_06,
													R.id.remote_projector_07,
													R.id.remote_projector_08,
													R.id.remote_projector_09,
													R.id.remote_projector_10,
													R.id.remote_projector_11,
													R.id.remote_projector_12,
													R.id.remote_projector_13,
													R.id.remote_projector_14,
													R.id.remote_projector_15,
													R.id.remote_projector_16,
													R.id.remote_projector_17,
													R.id.remote_projector_18,
													R.id.remote_projector_19,
													R.id.remote_projector_20 };

	private final int		ID_TXT_PROJ[]			= { R.id.remote_projector_text_01,
													R.id.remote_projector_text_02,
													R.id.remote_projector_text_03,
													R.id.remote_projector_text_04,
													R.id.remote_projector_text_05,
													R.id.remote_projector_text_06,
													R.id.remote_projector_text_07,
													R.id.remote_projector_text_08,
													R.id.remote_projector_text_09,
													R.id.remote_projector_text_10,
													R.id.remote_projector_text_11,
													R.id.remote_projector_text_12,
													R.id.remote_projector_text_13,
													R.id.remote_projector_text_14,
													R.id.remote_projector_text_15,
													R.id.remote_projector_text_16,
													R.id.remote_projector_text_17,
													R.id.remote_projector_text_18,
													R.id.remote_projector_text_19,
													R.id.remote_projector_text_20 };

	// Screen button
	private Button			bScreen_01,
							bScreen_02,
							bScreen_03,
							bScreen_04,
							bScreen_05,
							bScreen_06,
							bScreen_07,
							bScreen_08,
							bScreen_09,
							bScreen_10;

	/**
	 * The screen and general grids have 10 keys, and setButtonsInfoShow and findButtonsIdOnClick
	 * both cap their index at 10 to match.
	 */
	private final Button[]	BTNS_SCREEN				= { bScreen_01, bScreen_02,
													bScreen_03, bScreen_04, bScreen_05,
													bScreen_06, bScreen_07, bScreen_08,
													bScreen_09, bScreen_10 };

	private TextView		tScreen_01,
							tScreen_02,
							tScreen_03,
							tScreen_04,
							tScreen_05,
							tScreen_06,
							tScreen_07,
							tScreen_08,
							tScreen_09,
							tScreen_10;

	/**
	 * Screen labels, written for rc_type 6 only for ids below 10.
	 */
	private final TextView[]	TXTS_SCREEN			= { tScreen_01, tScreen_02,
													tScreen_03, tScreen_04, tScreen_05,
													tScreen_06, tScreen_07, tScreen_08,
													tScreen_09, tScreen_10 };

	private final int		ID_BTN_SCREEN[]			= { R.id.remote_screen_01,
													R.id.remote_screen_02,
													R.id.remote_screen_03,
													R.id.remote_screen_04,
													R.id.remote_screen_05,
													R.id.remote_screen_06,
													R.id.remote_screen_07,
													R.id.remote_screen_08,
													R.id.remote_screen_09,
													R.id.remote_screen_10 };

	private final int		ID_TXT_SCREEN[]			= { R.id.remote_screen_text_01,
													R.id.remote_screen_text_02,
													R.id.remote_screen_text_03,
													R.id.remote_screen_text_04,
													R.id.remote_screen_text_05,
													R.id.remote_screen_text_06,
													R.id.remote_screen_text_07,
													R.id.remote_screen_text_08,
													R.id.remote_screen_text_09,
													R.id.remote_screen_text_10 };

	// General button
	private Button			bCommon_01,
							bCommon_02,
							bCommon_03,
							bCommon_04,
							bCommon_05,
							bCommon_06,
							bCommon_07,
							bCommon_08,
							bCommon_09,
							bCommon_10;

	/**
	 * General grid buttons, type 7; their loop in initButtonAndText is bounded by
	 * BTNS_SCREEN.length.
	 */
	private final Button[]	BTNS_COMMON					= { bCommon_01, bCommon_02,
														bCommon_03, bCommon_04, bCommon_05,
														bCommon_06, bCommon_07, bCommon_08,
														bCommon_09, bCommon_10 };

	private TextView		tCommon_01,
							tCommon_02,
							tCommon_03,
							tCommon_04,
							tCommon_05,
							tCommon_06,
							tCommon_07,
							tCommon_08,
							tCommon_09,
							tCommon_10;

	/**
	 * General labels, written for rc_type 7 only for ids below 10.
	 */
	private final TextView[]	TXTS_COMMON				= { tCommon_01, tCommon_02,
														tCommon_03, tCommon_04, tCommon_05,
														tCommon_06, tCommon_07, tCommon_08,
														tCommon_09, tCommon_10 };

	/**
	 * Because the common arrays are filled in the loop bounded by the screen array's length, this
	 * array must be at least as long as BTNS_SCREEN.
	 */
	private final int[]		ID_BTN_COMMON					= {
													R.id.remote_common_01,
													R.id.remote_common_02,
													R.id.remote_common_03,
													R.id.remote_common_04,
													R.id.remote_common_05,
													R.id.remote_common_06,
													R.id.remote_common_07,
													R.id.remote_common_08,
													R.id.remote_common_09,
													R.id.remote_common_10 };

	private final int[]		ID_TXT_COMMON				= { R.id.remote_common_text_01,
													R.id.remote_common_text_02,
													R.id.remote_common_text_03,
													R.id.remote_common_text_04,
													R.id.remote_common_text_05,
													R.id.remote_common_text_06,
													R.id.remote_common_text_07,
													R.id.remote_common_text_08,
													R.id.remote_common_text_09,
													R.id.remote_common_text_10 };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_remote);

		mTitleName = (TextView) findViewById(R.id.main_title_name);
		mTitleName.setText(getString(R.string.setting_remote_control_control_title));

		Layout_Right_Tv = (LinearLayout) findViewById(R.id.layout_remote_tv);
		Layout_Right_Air = (LinearLayout) findViewById(R.id.layout_remote_air);
		Layout_Right_Dvd = (LinearLayout) findViewById(R.id.layout_remote_dvd);
		Layout_Right_Audio = (LinearLayout) findViewById(R.id.layout_remote_sound);
		Layout_Right_Screen = (LinearLayout) findViewById(R.id.layout_remote_screen);
		Layout_Right_Proj = (LinearLayout) findViewById(R.id.layout_remote_projector);
		Layout_Right_Com = (LinearLayout) findViewById(R.id.layout_remote_general);
		Layout_Right_Notice = (LinearLayout) findViewById(R.id.layout_remote_text_notice);
		
		Layout_Left_Tv = (LinearLayout) findViewById(R.id.layout_remote_control_type_tv);
		Layout_Left_Air = (LinearLayout) findViewById(R.id.layout_remote_control_type_air);
		Layout_Left_Dvd = (LinearLayout) findViewById(R.id.layout_remote_control_type_dvd);
		Layout_Left_Audio = (LinearLayout) findViewById(R.id.layout_remote_control_type_sound);
		Layout_Left_Screen = (LinearLayout) findViewById(R.id.layout_remote_control_type_screen);
		Layout_Left_Proj = (LinearLayout) findViewById(R.id.layout_remote_control_type_projector);
		Layout_Left_Com = (LinearLayout) findViewById(R.id.layout_remote_control_type_general);
		
		// Tabs start hidden so that a type missing from rc_info, or whose rc_enable is not 1, is
		// never offered; initAllButtonsInfoShow reveals the enabled ones.
		Layout_Left_Tv.setVisibility(View.GONE);
		Layout_Left_Air.setVisibility(View.GONE);
		Layout_Left_Dvd.setVisibility(View.GONE);
		Layout_Left_Audio.setVisibility(View.GONE);
		Layout_Left_Screen.setVisibility(View.GONE);
		Layout_Left_Proj.setVisibility(View.GONE);
		Layout_Left_Com.setVisibility(View.GONE);

		mBtn_Tv = (Button) findViewById(R.id.setting_remote_learn_type_tv);
		mBtn_Air = (Button) findViewById(R.id.setting_remote_learn_type_air);
		mBtn_Dvd = (Button) findViewById(R.id.setting_remote_learn_type_dvd);
		mBtn_Audio = (Button) findViewById(R.id.setting_remote_learn_type_sound);
		mBtn_Proj = (Button) findViewById(R.id.setting_remote_learn_type_projector);
		mBtn_Screen = (Button) findViewById(R.id.setting_remote_learn_type_screen);
		mBtn_General = (Button) findViewById(R.id.setting_remote_learn_type_general);
		
		// All seven tabs share this activity as listener, and onClick tells them apart by view id.
		mBtn_Tv.setOnClickListener(this);
		mBtn_Air.setOnClickListener(this);
		mBtn_Dvd.setOnClickListener(this);
		mBtn_Audio.setOnClickListener(this);
		mBtn_Proj.setOnClickListener(this);
		mBtn_Screen.setOnClickListener(this);
		mBtn_General.setOnClickListener(this);

		// Order matters. The grid arrays must be filled before labels are written into them, and
		// initAllButtonsInfoShow must fill mVisableLayoutArray before initRemoteLayoutInfoShow
		// reads it to choose the starting type.
		initButtonAndText();

		initAllButtonsInfoShow();

		initRemoteLayoutInfoShow();
	}

	/**
	 * Works as a one-shot lock: it returns false and takes the lock when none is held, and returns
	 * true while an earlier send is pending so the caller drops the click. Example: the first tap
	 * returns false and sends; a second tap before any reply returns true and is ignored; after
	 * onReceive clears the flag, the next tap sends again.
	 */
	private boolean checkRepeatClick() {
		boolean flag = true;
		if (boolButtonClick == true) {
			// The lock is already held, so the value stays true.
			boolButtonClick = true;
		} else {
			boolButtonClick = true;
			flag = false;
		}
		return flag;
	}

	/**
	 * Binds each grid button and label by walking the parallel id arrays and storing each view in
	 * the slot with the same index. Index i of a button array, its label array and its two id
	 * arrays therefore always describe the same key.
	 */
	private void initButtonAndText() {

		// get button and set listener
		for (int i = 0; i < BTNS_TV.length; ++i) {
			// The five 20-key types share this loop, bounded by BTNS_TV.length.
			BTNS_TV[i] = (Button) findViewById(ID_BTN_TV[i]);
			BTNS_TV[i].setOnClickListener(this);

			TXTS_TV[i] = (TextView) findViewById(ID_TXT_TV[i]);

			BTNS_AIR[i] = (Button) findViewById(ID_BTN_AIR[i]);
			BTNS_AIR[i].setOnClickListener(this);

			TXTS_AIR[i] = (TextView) findViewById(ID_TXT_AIR[i]);

			BTNS_DVD[i] = (Button) findViewById(ID_BTN_DVD[i]);
			BTNS_DVD[i].setOnClickListener(this);

			TXTS_DVD[i] = (TextView) findViewById(ID_TXT_DVD[i]);

			BTNS_AUDIO[i] = (Button) findViewById(ID_BTN_AUDIO[i]);
			BTNS_AUDIO[i].setOnClickListener(this);

			TXTS_AUDIO[i] = (TextView) findViewById(ID_TXT_AUDIO[i]);

			BTNS_PROJ[i] = (Button) findViewById(ID_BTN_PROJ[i]);
			BTNS_PROJ[i].setOnClickListener(this);

			TXTS_PROJ[i] = (TextView) findViewById(ID_TXT_PROJ[i]);
		}

		// The screen and general grids, 10 keys each, share this loop.
		for (int i = 0; i < BTNS_SCREEN.length; ++i) {
			BTNS_SCREEN[i] = (Button) findViewById(ID_BTN_SCREEN[i]);
			BTNS_SCREEN[i].setOnClickListener(this);

			TXTS_SCREEN[i] = (TextView) findViewById(ID_TXT_SCREEN[i]);

			BTNS_COMMON[i] = (Button) findViewById(ID_BTN_COMMON[i]);
			BTNS_COMMON[i].setOnClickListener(this);

			TXTS_COMMON[i] = (TextView) findViewById(ID_TXT_COMMON[i]);
		}
	}

	/**
	 * Reads the remote's description and applies it to tabs and labels. The expected shape is an
	 * object with an rc_info array; each entry carries rc_type, rc_enable and optionally an
	 * rc_buttons array of objects with rc_btn_name and rc_btn_id. onReceive calls this again to
	 * refresh.
	 */
	private void initAllButtonsInfoShow() {

		mIntentRcID = getIntent().getIntExtra("RC_ID", -1);
		// For an unknown id, every tab stays hidden and the labels keep their layout text, so
		// initRemoteLayoutInfoShow ends up showing the notice layout.
		if (MapData.RemoteData.containsKey(mIntentRcID) == false) {
			return;
		}
		JSONObject rc_json = MapData.RemoteData.get(mIntentRcID);

		// isNull is true both for a missing key and for an explicit JSON null, so either case ends
		// processing here.
		if (rc_json.isNull("rc_info"))
			return;
		JSONArray rc_info_array = rc_json.optJSONArray("rc_info");
		// optJSONArray yields null when the value is not an array.
		if (rc_info_array == null) {
			return;
		}
		for (int i = 0; i < rc_info_array.length(); i++) {
			JSONObject info_json = rc_info_array.optJSONObject(i);
			// A non-object entry stops the whole scan, so later entries are not applied. A missing
			// rc_type or rc_enable only skips that one entry.
			if (info_json == null) {
				return;
			}

			if (info_json.isNull("rc_type") || info_json.isNull("rc_enable")) {
				continue;
			}

			// Visibility is applied before the buttons are checked, so a type with no rc_buttons
			// still has its tab shown or hidden.
			int mRc_enable = info_json.optInt("rc_enable", 0);
			int mRc_type = info_json.optInt("rc_type", -1);
			isLeftLayoutVisable(mRc_type, mRc_enable);
			if (info_json.isNull("rc_buttons")) {
				continue;
			}

			JSONArray btn_json_array = info_json.optJSONArray("rc_buttons");
			// An rc_buttons value that is present but not an array ends the whole scan, unlike a
			// missing one, which only moves on to the next type.
			if (btn_json_array == null) {
				return;
			}

			for (int j = 0; j < btn_json_array.length(); j++) {
				JSONObject btn_json = btn_json_array.optJSONObject(j);

				// A non-object button entry likewise skips the remaining buttons and all later
				// types.
				if (btn_json == null) {
					return;
				}

				// Entries lacking a name or id leave their label untouched.
				if (btn_json.isNull("rc_btn_name") || btn_json.isNull("rc_btn_id")) {
					continue;
				}

				String btn_name = btn_json.optString("rc_btn_name", "null");
				int btn_id = btn_json.optInt("rc_btn_id", -1);

				// Example: {"rc_type":2,"rc_buttons":[{"rc_btn_id":3,"rc_btn_name":"Cool"}]} sets
				// the fourth air label to "Cool".
				setButtonsInfoShow(mRc_type, btn_id, btn_name);

			}
		}
	}

	/**
	 * Writes a label into the grid for rc_type at position btn_id and ignores ids outside that
	 * grid. Valid ranges are 0–19 for types 1–5 and 0–9 for types 6 and 7; other type codes change
	 * nothing. Example: type 6 with id 12 passes the first check but fails btn_id < 10, so no
	 * label changes.
	 */
	private void setButtonsInfoShow(int rc_type, int btn_id, String btn_name) {
		
		// This bound covers the 20-key grids; the 10-key grids need the extra check below.
		if (btn_id < 0 || btn_id >= 20) {
			return;
		}else{
			// 为了便于移植所以按照最多的按键数来设计页面，超出范围的过滤掉；
			if(rc_type == 1){
				TXTS_TV[btn_id].setText(btn_name);
			}else if(rc_type == 2){
				TXTS_AIR[btn_id].setText(btn_name);
			}else if(rc_type == 3){
				TXTS_DVD[btn_id].setText(btn_name);
			}else if(rc_type == 4){
				TXTS_AUDIO[btn_id].setText(btn_name);
			}else if(rc_type == 6){
				if(btn_id < 10){
					TXTS_SCREEN[btn_id].setText(btn_name);
				}
			}else if(rc_type == 5){
				TXTS_PROJ[btn_id].setText(btn_name);
			}else if(rc_type == 7){
				if(btn_id<10){
					TXTS_COMMON[btn_id].setText(btn_name);
				}
			}
		}
	}

	/**
	 * Picks the first type whose slot is exactly 1 as the starting selection, highlighting its tab
	 * and showing its grid. Example: slots {0,0,1,0,1,0,0} select type 3, DVD. When no slot is 1,
	 * the notice layout is shown and mCurType keeps its previous value.
	 */
	private void initRemoteLayoutInfoShow() {
		
		for (int i=0; i<mVisableLayoutArray.length; i++) {
			if(mVisableLayoutArray[i] ==1){
				mCurType = i+1;
				setLeftBackgroundShow(mCurType);
				setRightLayoutShow(mCurType);
				break;
			}
			
			// Reached only when the last slot did not match, since a match at index 6 breaks
			// before this check.
			if(i==6){
				setRightLayoutShow(-1);
			}
		}
	}

	/**
	 * Called for tab clicks. Setting mCurType matters because later grid clicks use it to choose
	 * both the label array and the type sent.
	 */
	private void onLeftRemoteTypeClick(int which) {  //左侧控制按钮的显示和右侧布局的显示
		mCurType = which;
		setLeftBackgroundShow(which);
		setRightLayoutShow(which);
	}

	/**
	 * Shows a tab only when enable is 1 and hides it for any other value, while storing the raw
	 * value in mVisableLayoutArray. Code 5 is the projector tab and 6 the screen tab, matching
	 * onClick.
	 */
	private void isLeftLayoutVisable(int which, int enable) {  //可见设定
		int visibale = View.GONE;
		if (enable == 1) {  //可控制时，设置显示
			visibale = View.VISIBLE;
		}

		if (which == 1) {
			Layout_Left_Tv.setVisibility(visibale);
			mVisableLayoutArray[0] = enable;
		} else if (which == 2) {
			Layout_Left_Air.setVisibility(visibale);
			mVisableLayoutArray[1] = enable;
		} else if (which == 3) {
			Layout_Left_Dvd.setVisibility(visibale);
			mVisableLayoutArray[2] = enable;
		} else if (which == 4) {
			Layout_Left_Audio.setVisibility(visibale);
			mVisableLayoutArray[3] = enable;
		} else if (which == 5) {
			Layout_Left_Proj.setVisibility(visibale);
			mVisableLayoutArray[4] = enable;
		} else if (which == 6) {
			Layout_Left_Screen.setVisibility(visibale);
			mVisableLayoutArray[5] = enable;
		} else if (which == 7) {
			Layout_Left_Com.setVisibility(visibale);
			mVisableLayoutArray[6] = enable;
		}
	}

	/**
	 * Hides all eight right layouts and then shows one. Any code outside 1–7, such as the -1 from
	 * initRemoteLayoutInfoShow, shows the notice.
	 */
	private void setRightLayoutShow(int which) {
		Layout_Right_Tv.setVisibility(View.GONE);
		Layout_Right_Air.setVisibility(View.GONE);
		Layout_Right_Dvd.setVisibility(View.GONE);
		Layout_Right_Audio.setVisibility(View.GONE);
		Layout_Right_Screen.setVisibility(View.GONE);
		Layout_Right_Proj.setVisibility(View.GONE);
		Layout_Right_Com.setVisibility(View.GONE);
		Layout_Right_Notice.setVisibility(View.GONE);

		if (which == 1) {
			Layout_Right_Tv.setVisibility(View.VISIBLE);
		} else if (which == 2) {
			Layout_Right_Air.setVisibility(View.VISIBLE);
		} else if (which == 3) {
			Layout_Right_Dvd.setVisibility(View.VISIBLE);
		} else if (which == 4) {
			Layout_Right_Audio.setVisibility(View.VISIBLE);
		} else if (which == 6) {
			Layout_Right_Screen.setVisibility(View.VISIBLE);
		} else if (which == 5) {
			Layout_Right_Proj.setVisibility(View.VISIBLE);
		}else if (which == 7) {
			Layout_Right_Com.setVisibility(View.VISIBLE);
		}else{
			Layout_Right_Notice.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Resets every tab to the normal drawable and then marks the selected one as pressed; a code
	 * outside 1–7 leaves all of them unmarked.
	 */
	private void setLeftBackgroundShow(int which) {

		mBtn_Tv.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Air.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Dvd.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Audio.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Screen.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_Proj.setBackgroundResource(R.drawable.btn_middle_mobile_on);
		mBtn_General.setBackgroundResource(R.drawable.btn_middle_mobile_on);

		if (which == 1) {
			mBtn_Tv.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		} else if (which == 2) {
			mBtn_Air.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		} else if (which == 3) {
			mBtn_Dvd.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		} else if (which == 4) {
			mBtn_Audio.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		} else if (which == 6) {
			mBtn_Screen.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		} else if (which == 5) {
			mBtn_Proj.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}else if (which == 7) {
			mBtn_General.setBackgroundResource(R.drawable.btn_middle_mobile_press);
		}
	}

	/**
	 * Sends one control request for a grid button. The index comes from the button's position in
	 * the id arrays, and the name from the trimmed label at that index in the current type's label
	 * array. The request carries mIntentRcID, mCurType, the index, the name and the constant 2,
	 * and goes through BaseActivity's setSendRequestTask.
	 */
	private void onRemoteButtonsClick(int v_getid) {

		// Drops the click while an earlier request is unanswered.
		if(checkRepeatClick())
			return;
		
		// The only views given this listener besides the tabs are the grid buttons, whose ids all
		// appear in the id arrays.
		int btn_id = findButtonsIdOnClick(v_getid);

		// The index does not depend on type, so the label comes from the grid of mCurType; this
		// matches because only the selected type's grid is visible.
		TextView mTextView = findTextViewArray()[btn_id];
		String str_name = mTextView.getText().toString().trim();

		RemoteProtocol rp = new RemoteProtocol();
		
		rp.setControlJson(mIntentRcID, mCurType, btn_id, str_name, 2);

		setSendRequestTask(rp.getRemoteJson(), 1, false);
	}
	
	/**
	 * Maps mCurType to its label array using the same codes as setButtonsInfoShow, and returns
	 * null for any other value.
	 */
	private TextView[] findTextViewArray(){
		
		return (mCurType == 1)?TXTS_TV:
			(mCurType == 2) ? TXTS_AIR:
				(mCurType == 3) ? TXTS_DVD:
					(mCurType == 4) ? TXTS_AUDIO:
						(mCurType == 5) ? TXTS_PROJ:
							(mCurType == 6) ? TXTS_SCREEN:
								(mCurType == 7) ? TXTS_COMMON:
									null;
	}

	/**
	 * Returns the button's position within its own grid rather than a global id. The first loop
	 * checks the five 20-key grids at each position and the second checks the two 10-key grids.
	 * Example: remote_dvd_07 gives 6 and remote_common_02 gives 1; an id found nowhere gives -1.
	 */
	private int findButtonsIdOnClick(int v_getid) {
		
		for(int i=0; i<20;i++){
			if(v_getid == ID_BTN_TV[i] || v_getid == ID_BTN_AIR[i]
					|| v_getid == ID_BTN_DVD[i] || v_getid == ID_BTN_AUDIO[i]
						|| v_getid == ID_BTN_PROJ[i]){
				return i;
			}
		}
		
		for (int i = 0; i < 10; i++) {
			if (v_getid == ID_BTN_SCREEN[i]) {
				return i;
			}
			if (v_getid == ID_BTN_COMMON[i]) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void onClick(View v) {

		// Tab ids map to type codes 1–7, and every other id is handled as a grid button.
		switch (v.getId()) {
		case R.id.setting_remote_learn_type_tv:
			onLeftRemoteTypeClick(1);
			break;
		case R.id.setting_remote_learn_type_air:
			onLeftRemoteTypeClick(2);
			break;
		case R.id.setting_remote_learn_type_dvd:
			onLeftRemoteTypeClick(3);
			break;
		case R.id.setting_remote_learn_type_sound:
			onLeftRemoteTypeClick(4);
			break;
		case R.id.setting_remote_learn_type_projector:
			onLeftRemoteTypeClick(5);
			break;
		case R.id.setting_remote_learn_type_screen:
			onLeftRemoteTypeClick(6);
			break;
		case R.id.setting_remote_learn_type_general:
			onLeftRemoteTypeClick(7);
			break;
		default:
			onRemoteButtonsClick(v.getId());
			break;
		}
	}
	
	/**
	 * Handles replies to requests. The click lock is released first, for every packet, so any
	 * reply allows the next send whatever its state.
	 */
	@Override
	public void onReceive(Packet packet) {
		
		boolButtonClick = false;
		
		// Packets in this state carry an rc_id. Only one that matches the remote on screen reloads
		// its labels and tabs from MapData.RemoteData and shows a success toast. The reload does
		// not rerun initRemoteLayoutInfoShow, so the selected type and the visible grid stay as
		// they were.
		if (packet.getState() == 536871016) {
			JSONObject recv_json = packet.getRecvJson();
			if (recv_json.isNull("rc_id")) {
				return;
			}
			
			int temp_id = recv_json.optInt("rc_id", -1);
			//如果是当前遥控命令，则会收到服务器的命令，来刷新控制页面，
			if (temp_id == mIntentRcID) {
				// 刷新信息
				initAllButtonsInfoShow();
				SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess), false);
			}
		} else if (packet.getState() == 536871024) {
			// Shows the sent-to-server message from resources.
			SingletonCommon.getInstance(this).showToast(getString(R.string.main_send_to_server_ok), false);
		} else if (packet.getState() == 536871025) {
			// Shows the reply's error text as received.
			String error = packet.getRecvJson().optString("error");
			SingletonCommon.getInstance(this).showToast(error, false);
		}
	}

}
