// Stand-in for jeasonlzy ImagePicker's ImageCropActivity (not served on Maven Central): crops the picked image.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Crops the centre of the first selected image to the focus aspect ratio, scales it to outPutX x outPutY
 * (a circle for the CIRCLE style unless saveRectangle), and puts the result back as the only selected image.
 */
public class ImageCropActivity extends Activity {
    /**
     * Unlike the library's activity, which shows a CropImageView for the user to move and zoom
     * before saving, this one crops at once with no screen of its own and finishes; when the crop
     * fails it sets no result, so the caller receives the default canceled result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        ArrayList<ImageItem> selected = picker.getSelectedImages();
        try {
            if (selected.isEmpty()) throw new IOException("nothing selected");
            ImageItem item = new ImageItem();
            item.path = crop(picker, selected.get(0).path).getAbsolutePath();
            selected.clear();
            selected.add(item);
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(selected)));
        } catch (IOException e) {
            Log.e("ImageCropActivity", "crop failed", e);
        }
        finish();
    }

    private File crop(ImagePicker p, String path) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= p.getOutPutX() && o.outHeight / (o.inSampleSize * 2) >= p.getOutPutY()) {
            o.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, o);
        if (src == null) throw new IOException("cannot decode " + path);
        float ratio = p.getFocusWidth() / (float) p.getFocusHeight();
        int w = Math.min(src.getWidth(), Math.round(src.getHeight() * ratio)), h = Math.min(src.getHeight(), Math.round(w / ratio));
        Rect from = new Rect((src.getWidth() - w) / 2, (src.getHeight() - h) / 2, (src.getWidth() + w) / 2, (src.getHeight() + h) / 2);
        Bitmap out = Bitmap.createBitmap(p.getOutPutX(), p.getOutPutY(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF to = new RectF(0, 0, out.getWidth(), out.getHeight());
        boolean circle = p.getStyle() == CropImageView.Style.CIRCLE && !p.isSaveRectangle();
        if (circle) {
            canvas.drawOval(to, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(src, from, to, paint);
        File file = new File(getCacheDir(), "cropped_" + System.nanoTime() + (circle ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return file;
    }
}
