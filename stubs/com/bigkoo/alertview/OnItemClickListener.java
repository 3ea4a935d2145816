// Stand-in for the alert dialog library's listener: onItemClick(dialog, position) on each tap;
// the entries count from 0, destructive first, and cancel gives -1.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object item, int position);
}
