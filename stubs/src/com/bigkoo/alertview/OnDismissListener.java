// Stand-in for the bigkoo AlertView library's OnDismissListener: told when an AlertView closes.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
