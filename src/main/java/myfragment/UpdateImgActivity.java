/*
 * Reuses RenZhengImg's gallery pick, preview and reply handling, changing only the title and
 * sending just user_id with the picture to PathUri.ModifyHead.
 */
package myfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.HashMap;

import uitl.OkHttp;
import uitl.PathUri;

/**
 * 修改头像: RenZhengImg's picking and upload, sent to PathUri.ModifyHead. The me tab shows the new
 * avatar when it comes back.
 */
public class UpdateImgActivity extends RenZhengImg {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent has set its type-based title, so this text replaces it.
        img_title.setText("修改头像");
    }

    @Override
    protected void upload(byte[] image) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        OkHttp.upload(PathUri.ModifyHead, map, image, handler, 1);
    }
}
