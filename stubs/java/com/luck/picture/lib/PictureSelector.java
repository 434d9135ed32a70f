// Stand-in for PictureSelector 2.x (com.luck.picture.lib): picks media through Android's own picker or camera, copies
// what comes back into the app's cache so that each LocalMedia has a file path, and opens a picked file for viewing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PictureSelector {
    // 正在进行的那次选择：已选的文件和数量上限
    private static Context pickContext;
    private static List<LocalMedia> pickSelection = new ArrayList<>();
    private static int pickMax;
    // 复制出的文件 -> 它的来源，查看时交给别的应用
    private static final Map<String, Uri> sources = new HashMap<>();

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    static void startPick(Activity activity, List<LocalMedia> selection, int max) {
        pickContext = activity.getApplicationContext();
        pickSelection = selection;
        pickMax = max;
    }

    // 已选的加上这次选回来的，最多 maxSelectNum 个
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(pickSelection);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= pickMax) {
                break;
            }
            LocalMedia media = toLocalMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri) {
        ContentResolver resolver = pickContext.getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath(), type);
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = PictureFileUtils.getCacheDir(pickContext);
        dir.mkdirs();
        // Content the picker returns is copied to a new file in the cache, so getPath gives this
        // copy. In PictureSelector the path is the media file's own path.
        File file = new File(dir, System.nanoTime() + (extension == null ? "" : "." + extension));
        try {
            InputStream in = resolver.openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        sources.put(file.getPath(), uri);
        return new LocalMedia(file.getPath(), type);
    }

    public void externalPicturePreview(int position, List<LocalMedia> media) {
        view(media.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = sources.get(path);
        // The file opens in any other app that handles the type, using the picker's Uri when the
        // file is a copy. PictureSelector shows it in its own preview and player screens instead.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri != null ? uri : Uri.fromFile(new File(path)), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开它的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
