/*
 * Menu of three certification documents: each row opens RenZhengImg with a "type" extra naming
 * which document to handle, and the back arrow finishes the activity.
 */
package myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

public class MyCertification extends AutoLayoutActivity {
    /**
     * Rows for the driving licence, vehicle licence and identity card.
     */
    LinearLayout Lin_jsz,Lin_xsz,Lin_sfz;    //驾驶证，行驶证，身份证
    /**
     * Shared by all three listeners; each click builds a fresh Intent before starting it.
     */
    Intent intent;
    ImageView renz_back;        //返回键
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycertification);
        renz_back=(ImageView)findViewById(R.id.renz_back);
        Lin_jsz=(LinearLayout)findViewById(R.id.Lin_jsz);
        Lin_xsz=(LinearLayout)findViewById(R.id.Lin_xsz);
        Lin_sfz=(LinearLayout)findViewById(R.id.Lin_sfz);
        renz_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Lin_jsz.setOnClickListener(new View.OnClickListener() {    //驾驶证
            @Override
            public void onClick(View v) {
                intent=new Intent(MyCertification.this,RenZhengImg.class);
                // Type codes are sent as strings: "1" for the driving licence, "2" for the vehicle
                // licence and "3" for the identity card.
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        Lin_xsz.setOnClickListener(new View.OnClickListener() {     //行驶证
            @Override
            public void onClick(View v) {
                intent=new Intent(MyCertification.this,RenZhengImg.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });
        Lin_sfz.setOnClickListener(new View.OnClickListener() {     //身份证
            @Override
            public void onClick(View v) {
                intent=new Intent(MyCertification.this,RenZhengImg.class);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
    }
}
