/*
 * Maintains the app's user accounts. initUserData copies the users in MapData.UserData into two
 * parallel lists: listUserData holds the JSON records and mUserAdapterData holds the list rows.
 * The row list ends with one extra empty row that stands for "add a new user". mCurPos indexes
 * both lists, and initUserInfoShow loads the selected record into the editor. The OK and delete
 * buttons send add, edit or delete requests through setSendRequestTask. onReceive handles the
 * reply and rebuilds the list. boolButtonClick allows only one request at a time.
 */
package elvadex.lifecube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import elvadex.lifecube.adapter.CommonListViewAdapter;
import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.MapData;
import elvadex.lifecube.data.Packet;
import elvadex.lifecube.data.UserData;
import elvadex.lifecube.protocol.UserProtocol;

import allelin.lifecube.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingUser extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Index of the selected row; the value listUserData.size() means the trailing empty row, which
	 * setAddOrEditUser treats as an add.
	 */
	private int mCurPos = 0;
	/**
	 * Set by checkRepeatClick when a request starts; cleared in onReceive, or by a caller when it
	 * decides not to send.
	 */
	private boolean boolButtonClick = false;
	
	private EditText mUserName, mUserPwd;
	private CheckBox mUserEnable;
	private TextView mCreateTime, mTitleName, mAuthTextLine;
	private RadioButton mHighUserButton, mCommonUserButton;
	private Button mBtnOk, mBtnDel, mBtnAuthority;
	private LinearLayout mAuthLayout;
	private ListView mListView;
	private List<JSONObject> listUserData;
	/**
	 * Always one entry longer than listUserData because of the empty add row appended at the end
	 * of initUserData.
	 */
	private ArrayList<HashMap<String, Object>> mUserAdapterData;
	private CommonListViewAdapter mUserManageAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_user);
		
		mHighUserButton = (RadioButton)this.findViewById(R.id.user_management_highter_userid);
		mCommonUserButton = (RadioButton)this.findViewById(R.id.user_management_common_userid);
		
		mCreateTime = (TextView)this.findViewById(R.id.user_management_createtime_id);
		mUserName = (EditText)this.findViewById(R.id.user_management_username_id);
		mUserPwd = (EditText)this.findViewById(R.id.user_management_password_id);
		mUserEnable = (CheckBox)this.findViewById(R.id.user_management_enable_id);
		
		mBtnOk = (Button)this.findViewById(R.id.user_management_ok_btn);
		mBtnDel = (Button)this.findViewById(R.id.user_management_delete_btn);
		mBtnAuthority = (Button)this.findViewById(R.id.user_management_authority_btn);
		mTitleName = (TextView)this.findViewById(R.id.main_title_name);
		
		mAuthTextLine = (TextView)this.findViewById(R.id.user_management_authority_line);
		mAuthLayout = (LinearLayout)this.findViewById(R.id.user_management_authority_layout);
		
		mTitleName.setText(getString(R.string.setting_user_title));
		
		mBtnOk.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mBtnAuthority.setOnClickListener(this);
		
		listUserData = new ArrayList<JSONObject>();
		mUserAdapterData = new ArrayList<HashMap<String, Object>>();
		
		// Must run after both lists are created and before the adapter is built, so the first
		// render already has the user rows.
		initUserData();
		
		mListView = (ListView)findViewById(R.id.user_management_listview_id);
		mListView.setOnItemClickListener(this);
		mUserManageAdapter = new CommonListViewAdapter(SettingUser.this, mUserAdapterData);
		mListView.setAdapter(mUserManageAdapter);
		
		// Shows the first user, or clears the form to its defaults when there are no users,
		// because the add row is then at index 0.
		initUserInfoShow(0);
	}
	
	
	
	private void initUserData()
	{
		if (null != listUserData && listUserData.size()>0) 
		{
			listUserData.clear();
		}
		
		if (null != mUserAdapterData && mUserAdapterData.size()>0) 
		{
			mUserAdapterData.clear();
		}
		
		// Copying into a TreeMap orders the users by the map's keys, so the row order is the same
		// on every rebuild.
		Collection<JSONObject> c = new TreeMap<>(MapData.UserData).values();
		Iterator<JSONObject> it = c.iterator();
		
		try 
		{
			while (it.hasNext()) 
			{
				JSONObject json = it.next();
				HashMap<String, Object> map = new HashMap<String, Object>();    
		        map.put("img", R.drawable.login_name_image);
		        // getString runs before either add, so a record without user_name is added to
		        // neither list and the two stay aligned; the exception still ends the loop,
		        // dropping every later record.
		        map.put("name", json.getString("user_name").toString());
		        
		        listUserData.add(json);
		        mUserAdapterData.add(map);
			}
		}catch (JSONException e) 
		{
			System.out.println("--Error SettingUser initUserData--" + e);
			e.printStackTrace();
		}
		
		
		// The empty map is the add row at position listUserData.size(); the adapter is handed a
		// row with no img or name.
		HashMap<String, Object> mAddData = new HashMap<String, Object>();  
        mUserAdapterData.add(mAddData);
	}
	
	private void initUserInfoShow(int index)
	{
		if (null != listUserData && listUserData.size()>=0)
		{
			JSONObject user_json ;
			int data_length = listUserData.size();
			
			// A stale index is snapped to the add row; e.g. with mCurPos 3 and only 2 users left,
			// both mCurPos and the adapter selection become 2, and the else branch below clears
			// the form.
			if (index>data_length) 
			{
				mCurPos = data_length;
				mUserManageAdapter.setSlectedPos(data_length);
			}
			
			// Only real records are loaded; the add row falls to the else branch, which resets the
			// form to a common, enabled user with empty fields.
			if (data_length>0 && index<data_length)
			{
				user_json = listUserData.get(index);
				
				try 
				{
					// A missing user_type shows as a common user; only the value 1 selects the
					// high-level button.
					if (!user_json.isNull("user_type"))
					{
						int iUserType = user_json.getInt("user_type");
						if (iUserType == 1)
						{
							mHighUserButton.setChecked(true);
							mCommonUserButton.setChecked(false);
						}else
						{
							mHighUserButton.setChecked(false);
							mCommonUserButton.setChecked(true);
						}
					}else
					{
						mHighUserButton.setChecked(false);
						mCommonUserButton.setChecked(true);
					}
					
				
					if (!user_json.isNull("user_time"))
					{
						mCreateTime.setText(user_json.getString("user_time").toString());
					}else 
					{
						mCreateTime.setText("");
					}
					
					if (!user_json.isNull("user_name"))
					{
						mUserName.setText(user_json.getString("user_name").toString());
					}else 
					{
						mUserName.setText("");
					}
					
					if (!user_json.isNull("user_pwd"))
					{
						mUserPwd.setText(user_json.getString("user_pwd").toString());
					}else 
					{
						mUserPwd.setText("");
					}
				
					
					if (!user_json.isNull("user_enable"))
					{
						int iEnable = user_json.getInt("user_enable");
						if (iEnable == 1)
						{
							mUserEnable.setChecked(true);
						}else 
						{
							mUserEnable.setChecked(false);
						}
					}else 
					{
						// A missing user_enable shows as enabled, matching the default the form
						// uses for a new user.
						mUserEnable.setChecked(true);
					}
					
					
					// Permission controls are hidden for the logged-in account (UserData.USER_ID);
					// if user_id is absent, the previous visibility is left unchanged.
					if (!user_json.isNull("user_id"))
					{
						if (UserData.USER_ID == user_json.getInt("user_id"))
						{
							mAuthLayout.setVisibility(View.GONE);
							mAuthTextLine.setVisibility(View.GONE);
						}else 
						{
							mAuthLayout.setVisibility(View.VISIBLE);
							mAuthTextLine.setVisibility(View.VISIBLE);
						}
					}
					
					
				}catch (JSONException e) 
				{
					System.out.println("--Error SettingUser initUserDetailData--" + e);
					e.printStackTrace();
				}
			}else 
			{
				mHighUserButton.setChecked(false);
				mCommonUserButton.setChecked(true);
				mCreateTime.setText("");
				mUserName.setText("");
				mUserPwd.setText("");
				mUserEnable.setChecked(true);
			}

		}
	}
	
	// 返回 true 表示上一次请求尚未返回，忽略本次点击
	private boolean checkRepeatClick()
	{
		// The first call sets the flag and returns false, so the request proceeds; every later
		// call returns true until something clears the flag.
		if (boolButtonClick==false) 
		{
			boolButtonClick = true;
			return !boolButtonClick;
		}else 
		{
			boolButtonClick = true;
			return boolButtonClick;
		}
	}
	
	private void setAddOrEditUser()
	{
		if (checkRepeatClick()==true)
		{
			return;
		}
		
		String str_username = mUserName.getText().toString();
		String str_pwd = mUserPwd.getText().toString();
		// 判断用户名或密码是否为空
		if (IsEmpty(str_username, str_pwd)) 
		{
			int user_type;
			int user_enable;

			// The values sent are 1 for high or enabled and 2 for common or disabled, while the
			// display treats any value other than 1 the same way.
			if (mHighUserButton.isChecked()) 
			{
				user_type = 1;
			} else 
			{
				user_type = 2;
	        }
			
			if (mUserEnable.isChecked()) 
			{
				user_enable = 1;
			}else 
			{
				user_enable = 2;
			}
			
			// The add row is selected, so this is a new account; the server assigns its id.
			if (mCurPos == listUserData.size())				//增加
			{
				UserProtocol up = new UserProtocol();
				up.setAddJson(user_enable, user_type, str_username, str_pwd);
				setSendRequestTask(up.getUserJson(), 1, false);
			}else if (mCurPos<listUserData.size()) 			//修改
			{
				UserProtocol up = new UserProtocol();
				int dTargetUserID = -1;
				JSONArray jsArray = new JSONArray();
				JSONObject json = new JSONObject();
				try 
				{
					// The record's existing user_id identifies the account to change; the edit is
					// sent as a one-element array with an empty user_exp.
					dTargetUserID = listUserData.get(mCurPos).getInt("user_id");
					json.put("user_id", dTargetUserID);
					json.put("user_name", str_username);
					json.put("user_pwd", str_pwd);
					json.put("user_type", user_type);
					json.put("user_enable", user_enable);
					json.put("user_exp", "");
					
					jsArray.put(json);
				} catch (JSONException e) 
				{
					System.out.println("-- Error: UserSetting setAddOrEditUser JSONException! -- ");
					e.printStackTrace();
				}
				
				up.setEditJson(jsArray);
				setSendRequestTask(up.getUserJson(), 1, false);
			}
		}
		else
		{
			// Validation failed and nothing was sent, so the flag is released to let the next
			// click through.
			boolButtonClick = false;
		}
	}
	
	private void setDeleteUser()
	{
		if (checkRepeatClick()==true)
		{
			return;
		}
		
		// Only real rows can be deleted; on the add row, nothing is sent and the flag is released.
		if (mCurPos<listUserData.size())
		{
			try 
			{
				int target_id = listUserData.get(mCurPos).getInt("user_id");
				// The delete request carries the server credentials held in UserData together with
				// the target id.
				String dUserName = UserData.ServerUsername;
				String dUserPassword = UserData.ServerPassword;
				
				UserProtocol up = new UserProtocol();
				up.setDeleteJson(target_id, dUserName, dUserPassword);
				setSendRequestTask(up.getUserJson(), 1, false);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			boolButtonClick = false;
		}
	}
	
	private void onAuthorityClick()
	{
		// Mirrors the visibility rule in initUserInfoShow: the permission screen opens only for
		// another account with a valid id, and optInt's -1 default rules out records without
		// user_id.
		if (mCurPos<listUserData.size())
		{
			int user_id = listUserData.get(mCurPos).optInt("user_id",-1);
			
			if (user_id>-1 && user_id!=UserData.USER_ID)
			{
				Intent intent = new Intent();
				intent.setClass(SettingUser.this, SettingAuthority.class);
				intent.putExtra("USER_ID", user_id);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	private boolean IsEmpty(String mUserName,String mPassWord) 
    {
        boolean result = false;
        if(mUserName.isEmpty()){
                Toast.makeText(SettingUser.this, R.string.username_is_null, Toast.LENGTH_SHORT).show();
        }else if(mPassWord.isEmpty()){
                Toast.makeText(SettingUser.this, R.string.password_is_null, Toast.LENGTH_SHORT).show();    
        }else{
                result = true;
        }
        return result;
	}

	
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.user_management_authority_btn:
			onAuthorityClick();
			break;
		case R.id.user_management_ok_btn:
			setAddOrEditUser();
			break;
		case R.id.user_management_delete_btn:
			setDeleteUser();
			break;
			
		default:
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// mCurPos is set first because initUserInfoShow may overwrite it when the position lies
		// past the add row.
		mCurPos = position;
		initUserInfoShow(position);
		
		mUserManageAdapter.setSlectedPos(position);
	}

	@Override
	public void onReceive(Packet packet)
	{
		// Any reply releases the click guard, whatever its state, so the next button press can
		// send.
		boolButtonClick = false;
		// This state rebuilds both lists from MapData.UserData, pushes the rows to the adapter and
		// redisplays mCurPos, which is snapped to the add row if the list has shrunk.
		if (packet.getState() == 536870937)
		{
			initUserData();
			mUserManageAdapter.refreshAdapter(mUserAdapterData);
			
			initUserInfoShow(mCurPos);
			
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess),false);
		}else if (packet.getState() == 536871032)
		{
			SingletonCommon.getInstance(this).showToast(getString(R.string.infomation_set_sucess),false);
		}else if (packet.getState() == 536870944 || packet.getState() == 536871033)
		{
			try 
			{
				String error = packet.getRecvJson().getString("error");
				SingletonCommon.getInstance(this).showToast(error, false);
			}catch (JSONException e) 
			{
				System.out.println("-- Error: UserSetting onReceive JSONException! -- ");
				e.printStackTrace();
			}
		}
	}
}
