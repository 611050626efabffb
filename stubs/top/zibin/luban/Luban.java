/*
 * Stand-in for Luban (top.zibin:Luban, image compression; not served), with the members the app
 * calls. It compresses for real: an image larger than ignoreBy KB is scaled down by powers of two
 * until its longest side is at most 1280 px and saved as JPEG at quality 60; a smaller file is
 * copied unchanged. The result goes to the target directory under the name the rename listener
 * gives; the work runs on a background thread and the listener hears of it on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;

    /**
     * The context is ignored here, whereas the library uses it to find its default cache directory
     * when no target directory is set.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private int mIgnoreBy = 100;
        private String mTargetDir;
        private OnRenameListener mRenameListener;
        private OnCompressListener mCompressListener;
        private File mFile;

        public Builder ignoreBy(int kb) {
            mIgnoreBy = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            mTargetDir = dir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            mRenameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mCompressListener = listener;
            return this;
        }

        public Builder load(File file) {
            mFile = file;
            return this;
        }

        public void launch() {
            final File source = mFile;
            // Without a rename listener this keeps the source file's name, whereas the library
            // makes a name from the current time and a random number.
            final File target = new File(mTargetDir, mRenameListener != null
                    ? mRenameListener.rename(source.getAbsolutePath()) : source.getName());
            final OnCompressListener listener = mCompressListener;
            final Handler handler = new Handler(Looper.getMainLooper());
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        compress(source, target);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(target);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        private void compress(File source, File target) throws IOException {
            target.getParentFile().mkdirs();
            if (source.length() <= mIgnoreBy * 1024L) {
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            int sample = 1;
            // For example, a 5000 px side takes samples 1, 2 and 4 before it reaches 1250 px; the
            // library sizes its sample by aspect ratio instead, and it also turns JPEGs upright
            // from their EXIF orientation, which this stub skips.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
        }
    }
}
