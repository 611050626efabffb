/*
 * Stand-in for Luban (top.zibin:Luban, not served): the rename callback that names a compressed file.
 */
package top.zibin.luban;

public interface OnRenameListener {

    String rename(String filePath);
}
