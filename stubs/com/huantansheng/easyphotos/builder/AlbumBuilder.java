// Stand-in for EasyPhotos (not served by any registry here): start() adds a headless fragment that
// opens the system picker (album) or the system camera writing into a file shared through the given
// FileProvider authority, and hands the result back as file paths. Puzzle and video length limits
// belong to the real album screen and are not applied.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class AlbumBuilder {
    private final Fragment fragment;
    private final boolean camera;
    private int count = 1;
    private String authority;
    private String type = "image/*";

    public AlbumBuilder(Fragment fragment, boolean camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setPictureCount(int count) {
        return setCount(count);
    }

    public AlbumBuilder setVideoCount(int count) {
        return setCount(count);
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public AlbumBuilder filter(String type) {
        this.type = type + "/*";
        return this;
    }

    public AlbumBuilder onlyVideo() {
        return filter("video");
    }

    public AlbumBuilder setVideo(boolean video) {
        return video ? filter("video") : this;
    }

    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    public AlbumBuilder setVideoMinSecond(int second) {
        return this;
    }

    public AlbumBuilder setVideoMaxSecond(int second) {
        return this;
    }

    public void start(SelectCallback callback) {
        Intent intent;
        File output = null;
        if (camera) {
            output = new File(fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
            output.getParentFile().mkdirs();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.requireContext(), authority, output))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        }
        ResultFragment result = new ResultFragment();
        result.request = intent;
        result.output = output;
        result.count = count;
        result.callback = callback;
        fragment.getChildFragmentManager().beginTransaction().add(result, null).commitNow();
    }

    public static class ResultFragment extends Fragment {
        Intent request;
        File output;
        int count;
        SelectCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request != null) {
                startActivityForResult(request, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            if (output != null) {
                photos.add(new Photo(output.getPath()));
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                // The system picker can return more items than count; those beyond it are dropped
                // here, whereas the EasyPhotos album stops selection at count.
                for (int i = 0; i < clip.getItemCount() && photos.size() < count; i++) {
                    copy(clip.getItemAt(i).getUri(), photos);
                }
            } else if (data != null && data.getData() != null) {
                copy(data.getData(), photos);
            }
            if (!photos.isEmpty()) {
                callback.onResult(photos, false);
            }
        }

        // the picked content is copied into the cache, so that callers get a readable file path
        private void copy(Uri uri, ArrayList<Photo> photos) {
            File file = new File(requireContext().getCacheDir(), System.nanoTime() + ".img");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                photos.add(new Photo(file.getPath()));
            } catch (Exception e) {
                android.util.Log.e("EasyPhotos", "cannot read " + uri, e);
            }
        }
    }
}
