/*
 * Backs the main screen's scene list: each JSONObject becomes a row with open, settings, move-up
 * and delete buttons, except the final position, which is drawn as an add button. The buttons
 * don't change the list themselves; they build SceneProtocol or TimeProtocol messages and queue
 * them through MainScene.setSendRequestTask, or route to SettingScene, possibly through the
 * password dialog first. The static CurPos, together with static flags in MainScene and UserData,
 * carries the chosen position and state to other screens. Settings, move-up, delete and add act
 * only when UserData.USER_TYPE is 1; otherwise they show a limited-authority toast.
 */
package elvadex.lifecube.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import elvadex.lifecube.activity.MainScene;
import elvadex.lifecube.activity.SettingScene;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.SceneProtocol;
import elvadex.lifecube.protocol.TimeProtocol;

import allelin.lifecube.R;

import java.util.List;

import org.json.JSONObject;

public class SceneListAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Two row layouts: ordinary scene rows and the trailing add row. The type values must stay
	 * within 0..TYPE_COUNT-1 because ListView uses them to index its recycled views.
	 */
	private final int TYPE_COUNT = 2;
	private final int LAST_ITEM_TYPE = 1;
	private final int ITEM_TYPE = 0;

	/**
	 * Position of the last row acted on (opened, edited, moved or deleted). It is static so other
	 * classes can read it without holding this adapter.
	 */
	public static int CurPos = 0;
	private MainScene mContext = null;
	private List<JSONObject> mSceneData = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Holds the same activity as mContext; both are set from the constructor argument.
	 */
	private MainScene mMainScene = null;
	/**
	 * Holders of the row most recently built or rebound in getView; initViewHolder reads
	 * mViewHolder, so it must be assigned before that call.
	 */
	private ViewHolderLastType mViewHolderLastType;
	private ViewHolderType mViewHolder;

	/**
	 * Null until a scene is first opened; getDialog exposes it to the activity.
	 */
	private Dialog mDialog = null;
	
	//场景图片
	private int[] imageIds = new int[] { R.drawable.scene_mode_01,
			R.drawable.scene_mode_02, R.drawable.scene_mode_03,
			R.drawable.scene_mode_04, R.drawable.scene_mode_05,
			R.drawable.scene_mode_06, R.drawable.scene_mode_07,
			R.drawable.scene_mode_08, R.drawable.scene_mode_09,
			R.drawable.scene_mode_10 };

	public SceneListAdapter(List<JSONObject> SceneData, MainScene baseActivity) {
		mContext = baseActivity;
		mSceneData = SceneData;
		mMainScene = baseActivity;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mSceneData.size();
	}

	@Override
	public Object getItem(int position) {
		return mSceneData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int ret = ITEM_TYPE;
		// Only the final position maps to the add row. With 3 items, positions 0 and 1 are scenes
		// and 2 is the add button, so the last JSON entry's data is never drawn as a scene.
		if (position == mSceneData.size()-1)
			ret = LAST_ITEM_TYPE;
		return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//获取数据
		JSONObject json_scene = mSceneData.get(position);

		View view = convertView;
		int mCurrentType = this.getItemViewType(position);

		// A new view is inflated for each type and its holder is stored as the tag. Recycled views
		// always match the type because getViewTypeCount keeps the two layouts apart.
		if (view == null) {
			switch (mCurrentType) {
			// listview_scene_item
			case ITEM_TYPE:
				view = mLayoutInflater.inflate(R.layout.listview_scene_item, null);
				mViewHolder = new ViewHolderType();
				mViewHolder.mBtnCtl = (Button)view.findViewById(R.id.scene_listitem_model);
				mViewHolder.mImgLogo = (ImageView) view.findViewById(R.id.scene_listitem_logo);
				mViewHolder.mBtnSet = (ImageButton)view.findViewById(R.id.scene_listitem_set);
				mViewHolder.mBtnUp = (ImageButton)view.findViewById(R.id.scene_listitem_up);
				mViewHolder.mBtnDel = (ImageButton)view.findViewById(R.id.scene_listitem_delete);
				// Listeners are attached again on every bind so the position they capture follows
				// the row after recycling.
				OnClickListenerSetting(mViewHolder, position);
				initViewHolder(json_scene);
				view.setTag(mViewHolder);
				break;
			// listview_scene_item_add
			case LAST_ITEM_TYPE:
				view = mLayoutInflater.inflate(R.layout.listview_scene_item_add, null);
				mViewHolderLastType = new ViewHolderLastType();
				mViewHolderLastType.mAddButton = (Button)view.findViewById(R.id.scene_listitem_add);
				mViewHolderLastType.mAddButton.setOnClickListener(this);
				view.setTag(mViewHolderLastType);
				break;
			}
		} else {
			switch (mCurrentType) {
			case ITEM_TYPE:
				mViewHolder = (ViewHolderType) view.getTag();
				OnClickListenerSetting(mViewHolder, position);
				initViewHolder(json_scene);
				break;
			case LAST_ITEM_TYPE:
				// The add row needs no rebinding because its listener is the adapter itself, which
				// does not depend on position.
				mViewHolderLastType = (ViewHolderLastType) view.getTag();
				break;
			}
		}
		return view;
	}

	/**
	 * Setting isAddOrSet to true marks the trip to SettingScene as adding a scene. If
	 * safe_scene_set is 1, the password dialog (mode 2) gates it; otherwise SettingScene starts
	 * directly with CLEAR_TOP.
	 */
	private void onAddClick() {
		if (UserData.USER_TYPE == 1) {
			//点击添加场景
			MainScene.isAddOrSet = true;
			if (UserData.USER_SAFE.optInt("safe_scene_set", 0) == 1) {
				mContext.showInputPasswordDialog(2, SettingScene.class, null);
			} else {
				Intent mIntent = new Intent(mContext, SettingScene.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(mIntent);
			}
		} else {
			String str_notice2 = mContext.getString(R.string.limited_authority);
			SingletonCommon.getInstance(mMainScene).showToast(str_notice2, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//添加
		case R.id.scene_listitem_add:
			onAddClick();
			break;
		default :
			break;
		}
	}

	/**
	 * Each handler captures mPosition as final, so a later click resolves the scene at that index
	 * of mSceneData.
	 */
	private void OnClickListenerSetting(ViewHolderType mViewHolderType,
			final int mPosition) {
		//打开场景
		mViewHolder.mBtnCtl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//对话框提交数据
				CurPos = mPosition;
     			// On OK, a start message keyed by scene_id (-1 if absent) is queued, the camera is
     			// set for this position, and the waiting dialog appears.
     			View mOpenSceneText = mLayoutInflater.inflate(
     					R.layout.open_scene_text, null);
     			String scene_name = mSceneData.get(mPosition).optString(
     					"scene_name", "");
				new AlertDialog.Builder(mContext)
				.setTitle(scene_name)
    			.setView(mOpenSceneText)
				.setPositiveButton(R.string.pub_ok, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//打开场景消息
						SceneProtocol sp = new SceneProtocol();
						sp.setStartJson(mSceneData.get(mPosition).optInt(
								"scene_id", -1));
						mMainScene.setSendRequestTask(sp.getSceneJson(), 1, false);
						mMainScene.initCamera(mPosition);
						openWaitingDialog();
					}
				})
				.setNegativeButton(R.string.pub_cancel, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
			}
		});
		mViewHolderType.mBtnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserData.USER_TYPE == 1) {
					
					CurPos = mPosition;
					MainScene.isAddOrSet = false;
					// The scene's JSON goes into MainScene.mSettingSceneData, and clearing
					// isAddOrSet makes SettingScene edit this scene rather than create a new one.
					MainScene.mSettingSceneData = mSceneData.get(mPosition);
					if (UserData.USER_SAFE.optInt("safe_scene_set", 0) == 1) {
						mContext.showInputPasswordDialog(2, SettingScene.class, null);
					} else {
						Intent mIntent = new Intent(mContext, SettingScene.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(mIntent);
					}
				} else {
					String str_notice2 = mContext.getString(R.string.limited_authority);
					SingletonCommon.getInstance(mMainScene).showToast(str_notice2, false);
				}
			}
		});
		mViewHolderType.mBtnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserData.USER_TYPE == 1) {
					// bRefresh gates the move: one sort request is sent, then bRefresh is cleared,
					// so further taps do nothing until it becomes true again.
					if (UserData.bRefresh) {
						//排序*********
						UserData.bSortRefresh = true;
						CurPos = mPosition;
						SceneProtocol mDelScene = new SceneProtocol();
						mDelScene.setSortJson(mSceneData.get(mPosition).optInt(
								"scene_id", -1),
								61439);
						
						mMainScene.setSendRequestTask(mDelScene.getSceneJson(), 1, false);
						
						UserData.bRefresh = false;
					}
				} else {
					String str_notice2 = mContext.getString(R.string.limited_authority);
					SingletonCommon.getInstance(mMainScene).showToast(str_notice2, false);
				}
			}
		});
		mViewHolderType.mBtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserData.USER_TYPE == 1) {
					//对话框提交数据
					CurPos = mPosition;
		 			View mOpenSceneText = mLayoutInflater.inflate(
		 					R.layout.open_scene_text, null);
		 			TextView mSceneText = (TextView)mOpenSceneText.findViewById(R.id.opentextid);
		 			String scene_name = mSceneData.get(mPosition).optString(
		 					"scene_name", "");
		 			mSceneText.setText(R.string.scene_delete);
					new AlertDialog.Builder(mContext)
					.setTitle(scene_name)
	    			.setView(mOpenSceneText)
					.setPositiveButton(R.string.pub_ok, 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							//*********删除*********
							UserData.bSortRefresh = true;
							// Deletion queues a delete message, then requests the scene list and
							// the timer list again, so the screen can be rebuilt from the replies.
							SceneProtocol sp = new SceneProtocol();
							sp.setDelJson(mSceneData.get(mPosition).optInt(
									"scene_id", -1));
							
							mMainScene.setSendRequestTask(sp.getSceneJson(), 1, false);

							//如果场景数据中只剩最后一个则重置场景为空时
							if (MapData.SceneDataList.size() == 1) {
								MapData.SceneDataList.clear();
							}
							//请求场景数据*******
							SceneProtocol sp1 = new SceneProtocol();
							sp1.setReqJson();
							mMainScene.setSendRequestTask(sp1.getSceneJson(), 1, false);
							//请求定时数据***********
							MapData.TimeData.clear();
							TimeProtocol tp = new TimeProtocol();
							tp.setReqJson();
							mMainScene.setSendRequestTask(tp.getTimeJson(), 1, false);

							UserData.bRefresh = false;
						}
					})
					.setNegativeButton(R.string.pub_cancel, 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create()
					.show();
				} else {
					String str_notice2 = mContext.getString(R.string.limited_authority);
					SingletonCommon.getInstance(mMainScene).showToast(str_notice2, false);
				}
			}
		});
	}

	private void initViewHolder(JSONObject data) {
		//获取数据
		if (data.isNull("scene_name")) {
			mViewHolder.mBtnCtl.setText("");
		} else {
			mViewHolder.mBtnCtl.setText(
					data.optString("scene_name", "--"));
		}
		// For example, scene_logo 3 shows scene_mode_04; a missing scene_exp or scene_logo falls
		// back to index 0, which is scene_mode_01.
		int which_logo = 0;
		JSONObject json_exp = data.optJSONObject("scene_exp");
		if (json_exp != null) {
			which_logo = json_exp.optInt("scene_logo", 0);
		}
		mViewHolder.mImgLogo.setBackgroundResource(imageIds[which_logo]);
	}

	/** 用于缓存控件 */
	class ViewHolderLastType {
		Button mAddButton;
	}
	/** 用于缓存控件 */
	class ViewHolderType {
		Button mBtnCtl;
		ImageButton mBtnSet;
		ImageButton mBtnUp;
		ImageButton mBtnDel;
		ImageView mImgLogo;
	}

	//*************打开场景等待对话框
	private void openWaitingDialog() {
		// Each call builds a new Dialog and replaces mDialog, so getDialog returns only the most
		// recent one.
		mDialog = new Dialog(mContext);
		mDialog.setTitle(R.string.scene_tip);
		mDialog.setContentView(R.layout.open_scene_waiting);
		mDialog.show();
	}
	//获取对话框
	public Dialog getDialog() {
		return mDialog;
	}
}
