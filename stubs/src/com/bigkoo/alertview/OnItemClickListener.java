// Stand-in for the bigkoo AlertView library's OnItemClickListener: told which button of an
// AlertView was pressed (-1 for the cancel button, 0..n for the others in the order given).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
