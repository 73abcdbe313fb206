/*
 * Builds full image URLs from relative paths and loads doctor avatars. A path that carries the
 * no-avatar marker gets a bundled default image instead of a network fetch.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;

public class ImageUrlUtil
{

    public static String fillUrl(String path) {

        return UrlManager.host("https://m.clinic-portal.example/") +path;
    }

    public  static void loadHeaderCircle(Context context,String path,ImageView iv){
        // The marker is matched as a substring, so any path that contains it uses the local
        // resource; all other paths go through GlideUtil's circle preset.
        if (path.contains("_noavatar_doctor.gif"))
        {
            Glide.with(context).load(R.mipmap.default_doctor_header).into(iv);
        }
        else
        {
                GlideUtil.getInstance().loadImageViewToCircle(context, path, iv);

        }

    }



    public  static void loadHeaderSquare(Context context,String path,ImageView iv){
        if (path.contains("_noavatar_doctor.gif"))
        {
            Glide.with(context).load(R.mipmap.default_doctor_header).into(iv);
        }
        else
        {
            GlideUtil.getInstance().loadImageViewWithDefault(context, path, iv);

        }

    }

    public static String replaceHeadUrl(String url){
        // Replaces both no-avatar file names with their png counterparts; a URL that contains
        // neither comes back unchanged.
        String replace = url.replace("_noavatar_doctor.gif", "doc_noimg_docs.png");
        return replace.replace("_noavatar_member.gif", "doc_noimg_member.png");
    }


}
