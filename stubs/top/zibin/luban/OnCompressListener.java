/*
 * Stand-in for Luban (top.zibin:Luban, not served): the callback that hears how a compression ended.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
