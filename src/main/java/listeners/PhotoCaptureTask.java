/*
 * Reads an image from a content Uri, shrinks it, re-encodes it as JPEG and packs the Base64 text,
 * a file name and a byte count into a TicketAttachment, all as a coroutine body. create builds a
 * fresh task for each run, and invoke starts it at once. A failure to open, decode or encode
 * yields null instead of an exception. The size reported is that of the compressed JPEG, not of
 * the source file.
 */
package listeners;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.auth.remote.TicketAttachment;
import app.evvario.android.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class PhotoCaptureTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Uri uri;

    public PhotoCaptureTask(MainActivity mainActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PhotoCaptureTask(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String fileName = "captura.jpg";
        Context context = this.activity;
        // Rethrows at once if the coroutine was resumed with a failure, before any I/O is
        // attempted.
        ResultKt.throwOnFailure(obj);
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(this.uri);
            if (inputStream == null) {
                return null;
            }
            // A null stream, or bytes BitmapFactory cannot turn into a bitmap, end the task with
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Downscale so the longer side is at most 1280 px, keeping the aspect ratio
            int targetWidth = 1280;
            if (width > 1280 || height > 1280) {
                // Example: 4000 x 3000 gives ratio 1.333 and a target of 1280 x 960. 3000 x 4000
                // gives ratio 0.75 and 960 x 1280. A square larger than 1280 takes the else branch
                // and becomes 1280 x 1280. Images with both sides at most 1280 keep their size and
                // skip scaling.
                float ratio = (float) width / height;
                int targetHeight;
                if (width > height) {
                    targetHeight = (int) (1280 / ratio);
                } else {
                    targetWidth = (int) (1280 * ratio);
                    targetHeight = 1280;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }
            Intrinsics.checkNotNull(bitmap);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is 75 out of 100. The length of these compressed bytes is what becomes the
            // attachment's size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // With NO_WRAP the string has no line breaks.
            String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            // The display name is optional; a failed lookup keeps the default name
            try {
                Cursor cursor = context.getContentResolver().query(this.uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        // _display_name is the OpenableColumns display-name column. If that column
                        // is missing, the cursor is empty, or the value is null, captura.jpg stays
                        // as the name.
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            String displayName = cursor.getString(columnIndex);
                            if (displayName != null) {
                                fileName = displayName;
                            }
                        }
                    } catch (Throwable th) {
                        // closeFinally closes the cursor on the error path as well, and a failure
                        // while closing is attached to the original error, which is then rethrown.
                        CloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(cursor, null);
                }
            } catch (Exception ignored) {
            }
            Intrinsics.checkNotNull(base64);
            return new TicketAttachment(fileName, base64, Long.valueOf(byteArray.length));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts a new copy built by create instead of this instance, with Unit as the resume
        // value, so each call runs the body from the start.
        return ((PhotoCaptureTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
