/*
 * Shows the settings screen. Its rows open the avatar, name and password screens, and one row logs
 * the user out. Login state is the "isLogin" boolean in the private "userInfo" preferences. Both
 * onCreate and onResume reload it and show the log-out row only when it is true, so a login or
 * logout done on another screen shows up on return. onClick dispatches on the clicked view's id,
 * and confirming log-out clears the flag before moving to LoginActivity.
 */
package myfragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

public class SetUpActivity extends AutoLayoutActivity implements View.OnClickListener{

    /**
     * All four rows share this activity as their listener, so onClick tells them apart only by
     * view id.
     */
    LinearLayout Lin_cpwd,Lin_cname,Lin_img,Lin_tuichu;
    Intent intent;
    ImageView set_back;

    private SharedPreferences sp;

    Dialog dialog;
    /**
     * Cached copy of the stored flag that onClick branches on; onResume refreshes it because
     * another screen can change the stored value while this one is paused.
     */
    Boolean isLogin=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setupactivity);

        sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        // A missing key yields false, so a first launch is treated as logged out.
        isLogin=sp.getBoolean("isLogin",false);

        Lin_cpwd= (LinearLayout)findViewById(R.id.Lin_cpwd);
        Lin_cname= (LinearLayout) findViewById(R.id.Lin_cname);
        Lin_tuichu= (LinearLayout) findViewById(R.id.Lin_tuichu);
        set_back= (ImageView) findViewById(R.id.set_back);
        Lin_img= (LinearLayout) findViewById(R.id.Lin_img);

        Lin_cpwd.setOnClickListener(this);
        Lin_cname.setOnClickListener(this);
        Lin_tuichu.setOnClickListener(this);
        Lin_img.setOnClickListener(this);

        set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        if (isLogin==false){
            Lin_tuichu.setVisibility(View.GONE);
         }else{
            Lin_tuichu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The avatar row opens its screen whatever the login flag says, unlike the name and
            // password rows below.
            case R.id.Lin_img:
                intent=new Intent(SetUpActivity.this,UpdateImgActivity.class);
                startActivity(intent);
                break;
            case R.id.Lin_cname:
                if (!isLogin) {
                    Toast.makeText(SetUpActivity.this,"请登录",Toast.LENGTH_SHORT).show();
                }else{
                intent=new Intent(SetUpActivity.this,changeNameActivity.class);
                startActivity(intent);
                }
                break;
            case R.id.Lin_cpwd:
                if (!isLogin) {
                    Toast.makeText(SetUpActivity.this,"请登录",Toast.LENGTH_SHORT).show();
                }else{
                intent=new Intent(SetUpActivity.this,ChangePwdActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.Lin_tuichu:
                // When logged in, a confirmation dialog is built. When logged out the row is
                // normally hidden, but if it is clicked anyway the else branch goes straight to
                // the login screen.
                if (isLogin){
                    dialog=new Dialog(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                    View view_exi = getLayoutInflater().inflate(R.layout.dialog_judge, null);
                    TextView title= (TextView) view_exi.findViewById(R.id.title);
                    title.setText("是否退出账号?");
                    // A new dialog is created on every click, and this listener dismisses
                    // whichever one the dialog field holds at that moment.
                    view_exi.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            sp=getSharedPreferences("userInfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor =sp.edit(); //获取编辑器
                            // Only the flag is cleared; uid, core and any other values in
                            // "userInfo" stay stored.
                            editor.putBoolean("isLogin",false);
                            // commit writes synchronously, so the stored flag is already false
                            // before the login screen is started.
                            editor.commit();

                            Intent intent=new Intent(SetUpActivity.this,LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes the settings screen, so pressing back on the login
                            // screen does not return here.
                            finish();
                        }
                    });
                    // 取消按钮
                    view_exi.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(view_exi);
                    dialog.show();
                }
                else{
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one straight after onCreate, so the row state
        // is applied twice at startup.
        sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        isLogin=sp.getBoolean("isLogin",false);
        if (isLogin==false){
            Lin_tuichu.setVisibility(View.GONE);
        }else{
            Lin_tuichu.setVisibility(View.VISIBLE);
        }
    }
}
