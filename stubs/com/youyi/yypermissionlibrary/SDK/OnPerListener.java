// Stand-in for the "yypermissionlibrary" library (com.youyi.yypermissionlibrary), which no registry
// serves. It holds only the members this app calls.
package com.youyi.yypermissionlibrary.SDK;

/**
 * Result of a permission check: success is true when the permission is granted.
 */
public interface OnPerListener {
    void result(boolean success, String data);
}
