/*
 * Lets the user pick a photo from the gallery and uploads it as a document image. onCreate reads
 * uid from the userInfo prefs and type from the intent, and the pick button starts a gallery pick
 * under request code 1. onActivityResult reads the chosen image fully into memory, shows it and
 * hands the bytes to upload. The reply arrives on the main-thread handler as what 1, or as 404 on
 * failure, and success closes the screen. upload is protected, so a subclass can send the same
 * bytes elsewhere while keeping the picking and the reply handling.
 */
package myfragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 证件照片. The extra "type" names the document (1 驾驶证, 2 行驶证, 3 身份证); the photo the user
 * picks is uploaded with user_id and type, and a toast tells the outcome.
 */
public class RenZhengImg extends AutoLayoutActivity {
    ImageView img_back, img_show;
    TextView img_title;
    Button img_pick;
    String uid, type;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_img);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Without a stored login, uid is empty and the upload carries an empty user_id.
        uid = sp.getString("uid", "");
        type = getIntent().getStringExtra("type");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_show = (ImageView) findViewById(R.id.img_show);
        img_title = (TextView) findViewById(R.id.img_title);
        img_pick = (Button) findViewById(R.id.img_pick);
        // Any type other than "1" or "2", including a missing extra, shows 身份证.
        img_title.setText("1".equals(type) ? "驾驶证" : "2".equals(type) ? "行驶证" : "身份证");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK, or no data, and is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the stream in chunks of up to 8 KB until read returns -1; a 20,000-byte
                // photo can arrive as reads of 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    image.write(buffer, 0, n);
                }
                byte[] photo = image.toByteArray();
                // decodeByteArray yields null for bytes it cannot decode, and the bytes are
                // uploaded either way.
                img_show.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
                upload(photo);
            } catch (IOException e) {
                Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //上传证件照片
    protected void upload(byte[] image) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        // A missing type extra is null here, and OkHttp.upload sends it as an empty field.
        map.put("type", type);
        OkHttp.upload(PathUri.Credentialsindex, map, image, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HashMap<String, String> list = AnalyticalJSON.getHashMap((String) msg.obj);
                    if (list != null && "true".equals(list.get("state"))) {
                        Toast.makeText(RenZhengImg.this, "上传成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(RenZhengImg.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 404:
                    Toast.makeText(RenZhengImg.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
