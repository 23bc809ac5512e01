/*
 * Drives the article editor's picture button through the photo picker and checks the picker's
 * one-picture limit. Album answers every media-store image query with the file paths in its static
 * list. picture() fills that list with small real JPEGs, and the test registers Album under the
 * media-store authority before any screen opens, so the picker's grid shows exactly those files.
 * newArticle() reaches the editor from the marketing screen. The test then checks the done
 * button's count label and the refusal toasts, and that the ticked path comes back in the result
 * intent and is passed to the editor.
 */
package com.talratec.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.myhomepager.marketing.MarketingActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.article.NewArticleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The photo picker as the article editor opens it (one picture at most). */
public class PhotoPickerActivityTest extends ScreensBase {

    /** The phone's media store: the album pictures, newest first. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share one list;
         * query() reads it on each call, and the test clears it first so only its own two files
         * are listed.
         */
        public static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the file-path column is offered, one row per list entry in list order;
            // projection, selection and sort are ignored, so any image query the picker makes gets
            // the same rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(int color) throws Exception {
        // A 40x30 bitmap is filled with one color and compressed as JPEG at quality 90, so each
        // file is a real image that can be decoded; createTempFile gives each call its own file
        // name.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** 我的文章 of the marketing screen, its add button: the article editor. */
    private static NewArticleActivity newArticle() {
        MarketingActivity marketing = open("marketing");
        click(marketing, R.id.tv_marketing_pager2);
        ViewPager pager = marketing.findViewById(R.id.veiewpager_report_forms_pager);
        // More than one attached pager page may hold a view with this id, and only the page whose
        // add button is shown gets clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.btn_rl_add).isShown()) {
                pager.getChildAt(i).findViewById(R.id.btn_rl_add).performClick();
            }
        }
        return (NewArticleActivity) startNext();
    }

    /** S16: none picked refused, at most one, the picked picture returned to the editor. */
    @Test
    public void picksOnePictureForTheArticle() throws Exception {
        Album.pictures.clear();
        Album.pictures.add(picture(0xff3366cc));
        Album.pictures.add(picture(0xffcc6633));
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach Album instead
        // of an empty store.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        loginAs("13800138000");
        NewArticleActivity editor = newArticle();
        click(editor, R.id.image_pic);
        Intent pick = nextStarted();
        PhotoPickerActivity picker = (PhotoPickerActivity) start(pick);
        RecyclerView grid = picker.findViewById(com.lling.photopicker.R.id.home_recycler);
        // Three cells: the camera cell at position 0 plus the two album pictures; the count is
        // polled because the grid fills only after the album is read.
        waitFor("album", () -> grid.getAdapter().getItemCount() == 3);
        // The label is picked/maximum, and the maximum is 1 for the editor.
        assertEquals("完成(0/1)", text(picker, com.lling.photopicker.R.id.home_tv_right));
        click(picker, com.lling.photopicker.R.id.home_tv_right);
        assertEquals("请选择图片", toast());
        // A refused finish leaves the picker open.
        assertTrue(!picker.isFinishing());
        // the camera cell: no camera app on this phone
        row(grid, 0).performClick();
        assertEquals("没有可用的相机", toast());
        // Row 1 is the first album picture, because the camera cell takes row 0.
        row(grid, 1).performClick();
        assertEquals("完成(1/1)", text(picker, com.lling.photopicker.R.id.home_tv_right));
        row(grid, 2).performClick();
        // A second pick over the limit is refused, and the count stays at 1/1.
        assertEquals("最多只能选择1张图片", toast());
        assertEquals("完成(1/1)", text(picker, com.lling.photopicker.R.id.home_tv_right));

        click(picker, com.lling.photopicker.R.id.home_tv_right);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // subList(0, 1) is the path of the picture ticked at row 1.
        assertEquals(Album.pictures.subList(0, 1), result.getStringArrayListExtra(PhotoPickerActivity.KEY_RESULT));
        // Hands the picker's result to the editor with the intent that started the picker, as
        // happens when the picker returns.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), result);
        // uploaded, the picture goes into the article
        ViewGroup body = editor.findViewById(R.id.test_linear);
        // Polled rather than asserted at once, because the picture's block is added only after the
        // upload completes.
        waitFor("picture block", () -> body.getChildCount() == 2);
    }
}
