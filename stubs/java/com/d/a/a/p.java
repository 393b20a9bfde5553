// Stand-in for DragSortListView's DropListener (com.d.a.a.p in the app; not served by any
// registry): told which row was dragged from where to where.
package com.d.a.a;

public interface p {
    void a_(int from, int to);
}
