/*
 * Lists music tracks for a scene, each row showing a numbered name, a select checkbox and an
 * on/off checkbox that is visible only for the selected track. Selection lives in the static
 * SceneSongSetting JSON, which the constructor replaces with the caller's object: dev_musicid
 * holds the chosen track id (-1 for none) and dev_musicstate holds 0 or 1. The checkbox listeners
 * write into that JSON and set SettingScene.isEdit. Changing the selection also refreshes the
 * list, so every row redraws from the updated JSON.
 */
package elvadex.lifecube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import elvadex.lifecube.activity.SettingScene;

import allelin.lifecube.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneMusicAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> mListData = null;
	private LayoutInflater inflater = null;
	/**
	 * One holder per position, sized from the list at construction. getView writes to slot
	 * position, so the list must not grow after the adapter is built.
	 */
	private ViewHolder[] mViewHolder = null;
	public static JSONObject SceneSongSetting = new JSONObject();

	public SceneMusicAdapter(Context context, List<HashMap<String, Object>> listData, 
			JSONObject mSceneSongSetting) {
		inflater = LayoutInflater.from(context);
		mListData = listData;
		SceneSongSetting = mSceneSongSetting;
		mViewHolder = new ViewHolder[listData.size()];
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so each redraw reads
		// SceneSongSetting from scratch.
		mViewHolder[position] = new ViewHolder();
		View view = inflater.inflate(R.layout.listview_music_scene, null);
		mViewHolder[position].mMusicName = 
				(TextView)view.findViewById(R.id.scene_music_name);
		mViewHolder[position].mIsSelect =
				(CheckBox)view.findViewById(R.id.scene_set_music_checkbox);
		mViewHolder[position].mIsOpen = 
				(CheckBox)view.findViewById(R.id.scene_set_open_checkbox);
		mViewHolder[position].mIsOpen.setVisibility(View.INVISIBLE);
		// State is applied before the listeners are attached, so these setChecked calls fire no
		// listener and don't mark the scene as edited.
		initViewShow(position);
		mViewHolder[position].mIsSelect.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					SettingScene.isEdit = true;
					if (isChecked) {
						// Selecting a row stores its id and resets the state to 0. The
						// notifyDataSetChanged below then unchecks the previously selected row and
						// hides its switch.
						SceneSongSetting.put("dev_musicid",
								mListData.get(position).get("id"));
						SceneSongSetting.put(
								"dev_musicstate",
								0);
					} else {
						SceneSongSetting.put("dev_musicid", -1);
						SceneSongSetting.put(
								"dev_musicstate",
								0);
					}
				} catch (JSONException e) {
					System.out.println("MusicListAdapter--getView()--" + e);
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}
		});
		mViewHolder[position].mIsOpen.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					SettingScene.isEdit = true;
					if (isChecked) {
						SceneSongSetting.put(
								"dev_musicstate", 1);
					} else {
						SceneSongSetting.put(
								"dev_musicstate", 0);
					}
				} catch (JSONException e) {
					System.out.println("MusicListAdaptergetView()--" + e);
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	private void initViewShow(int pos) {
		if (mListData.get(pos).containsKey("name")) {
			String music_name = 
					mListData.get(pos).get("name").toString();
			// Rows are numbered from 1; for example, position 0 with name Rain shows "1.Rain".
			mViewHolder[pos].mMusicName.setText(""+(pos+1)+"."+music_name);
		}
		try {
			// equals compares the map's stored id object with a boxed Integer, so an id stored as
			// a Long or a String never matches.
			if (mListData.get(pos).get("id").equals(
					SceneSongSetting.getInt(
							"dev_musicid"))) {
				mViewHolder[pos].mIsSelect.setChecked(true);
				mViewHolder[pos].mIsOpen.setVisibility(View.VISIBLE);
				// If dev_musicid or dev_musicstate is absent, getInt throws and the catch leaves
				// the row's checkboxes as inflated.
				if (SceneSongSetting.getInt(
						"dev_musicstate") == 1) {
					
					mViewHolder[pos].mIsOpen.setChecked(true);
				}
			} else {
				mViewHolder[pos].mIsSelect.setChecked(false);
			}
		} catch (JSONException e) {
			System.out.println("MusicListAdapter--initViewShow()--" + e);
			e.printStackTrace();
		}
	}

	class ViewHolder {
		TextView mMusicName;
		CheckBox mIsSelect;
		CheckBox mIsOpen;
	}

}
