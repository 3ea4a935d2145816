// Stand-in for the alert dialog library's listener: a(dialog, position) on each tap; the entries
// count from 0, destructive first, and cancel gives -1.
package com.a.a;

public interface e {
    void a(Object item, int position);
}
