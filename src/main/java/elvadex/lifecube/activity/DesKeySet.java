/*
 * Shows and changes the key used for sent and received data. The field shows the value stored
 * under "3des_key", or UserData.DES_KEY when nothing is stored. OK saves a changed, non-empty,
 * trimmed value to both the app store and UserData.DES_KEY, then closes.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import elvadex.lifecube.common.BaseActivity;
import elvadex.lifecube.common.SingletonCommon;
import elvadex.lifecube.data.UserData;

import allelin.lifecube.R;

public class DesKeySet extends BaseActivity implements View.OnClickListener {

    private Button mButtonOk;
    private Button mButtonCancel;
    private EditText mKeyEdit;

    /**
     * The key loaded at start; it is compared on OK so that an unchanged key is not saved again.
     */
    private String preKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_set);

        mButtonOk = (Button) findViewById(R.id.btn_key_set_ok);
        mButtonCancel = (Button) findViewById(R.id.btn_key_set_cancel);
        mKeyEdit = (EditText) findViewById(R.id.edit_key_set);

        mButtonOk.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);

        preKey = SingletonCommon.getInstance(this).getAppStringData("3des_key", UserData.DES_KEY);

        mKeyEdit.setText(preKey);


    }

    /**
     * 设置收发数据秘钥
     */
    private void setDesKey() {
        String curKey = mKeyEdit.getText().toString().trim();

        // Empty input only shows a toast and keeps the screen open.
        if (curKey.equals("")) {
            SingletonCommon.getInstance(this).showToast(getString(R.string.input_is_null), false);
            return;
        }

        if (!curKey.equals(preKey)) {
            SingletonCommon.getInstance(this).saveAppStringData("3des_key", curKey);
            // Updating the static field makes later code use the new key without reloading it from
            // storage.
            UserData.DES_KEY =  curKey;
        }

        SingletonCommon.getInstance(this).showToast(getString(R.string.key_set_success), false);
        finish();


    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_key_set_ok:
                setDesKey();
                break;
            case R.id.btn_key_set_cancel:
                finish();
                break;
        }
    }
}
