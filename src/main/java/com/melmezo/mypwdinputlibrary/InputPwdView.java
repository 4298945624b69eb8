/*
 * Runs a six-digit password pad with its own digit buffer, which a visible row of dots mirrors.
 * The grid's keys come from KEYS through KeyAdapter, and each tap goes through onKey, which edits
 * the buffer and then redraws the dots with showPwd. When the buffer reaches PWD_LENGTH, the text
 * is copied, the buffer is emptied, and only then is finishPwd called. The close button and the
 * forgot link only forward to the listener.
 */
package com.melmezo.mypwdinputlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The pay-password panel: a row of dots for the digits typed so far, a "forgot password" link, a
 * close button and a number pad. When the sixth digit is typed the password goes to the listener
 * and the panel starts empty again.
 */
public class InputPwdView extends FrameLayout {

    /**
     * Callbacks of the panel: the close button calls hide, the forgot link calls forgetPwd, and a
     * full password is passed to finishPwd.
     */
    public interface InputPwdListener {
        void hide();

        void forgetPwd();

        void finishPwd(String pwd);
    }

    /**
     * Sets both the number of dots drawn and the length that completes a password, so changing it
     * changes both.
     */
    static final int PWD_LENGTH = 6;
    /** The number pad, row by row; "" is an empty key and "del" deletes the last digit. */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "del"};

    /**
     * Holds only digit characters, never more than PWD_LENGTH of them.
     */
    private final StringBuilder pwd = new StringBuilder();
    private final TextView pwdTv;
    /**
     * May stay null; every callback checks it first, so taps with no listener only change the
     * dots.
     */
    private InputPwdListener listener;

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this frame, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.inputpwd_layout, this, true);
        pwdTv = (TextView) findViewById(R.id.MyPwdInput_inputpwd);
        findViewById(R.id.MyPwdInput_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.hide();
                }
            }
        });
        findViewById(R.id.MyPwdInput_forgetpwd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.forgetPwd();
                }
            }
        });
        GridView keys = (GridView) findViewById(R.id.MyPwdInput_list);
        keys.setAdapter(new KeyAdapter());
        keys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter reports KEYS.length items in KEYS order, so the position indexes
                // KEYS directly.
                onKey(KEYS[position]);
            }
        });
        // Draws six hollow dots before anything is typed.
        showPwd();
    }

    public void setListener(InputPwdListener listener) {
        this.listener = listener;
    }

    /** Empties the digits typed so far. */
    public void clear() {
        pwd.setLength(0);
        showPwd();
    }

    /**
     * A "del" on an empty buffer does nothing, a digit past six is dropped, and the blank key
     * changes nothing, but every tap still redraws.
     */
    private void onKey(String key) {
        if ("del".equals(key)) {
            if (pwd.length() > 0) {
                pwd.deleteCharAt(pwd.length() - 1);
            }
        } else if (!key.isEmpty() && pwd.length() < PWD_LENGTH) {
            pwd.append(key);
        }
        showPwd();
        // With five digits typed, a "7" makes six. The text is copied and the buffer cleared
        // before the listener runs, so the panel is already empty when finishPwd is called.
        if (pwd.length() == PWD_LENGTH) {
            String typed = pwd.toString();
            clear();
            if (listener != null) {
                listener.finishPwd(typed);
            }
        }
    }

    private void showPwd() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PWD_LENGTH; i++) {
            // With two digits typed, this builds "● ● ○ ○ ○ ○", with a space between dots but none
            // at the end.
            dots.append(i < pwd.length() ? '●' : '○');
            if (i < PWD_LENGTH - 1) {
                dots.append(' ');
            }
        }
        pwdTv.setText(dots);
    }

    private class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return KEYS.length;
        }

        @Override
        public Object getItem(int position) {
            return KEYS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // A disabled position is not clickable in the grid, so the blank key never reaches
            // onKey.
            return !KEYS[position].isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may come from another key, so the text, both visibilities and the
            // enabled state are all set again below.
            View item = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.myinputviewlist_item, parent, false);
            TextView tv = (TextView) item.findViewById(R.id.myInputPwdListItem_tv);
            ImageView delete = (ImageView) item.findViewById(R.id.myInputPwdListItem_delete);
            String key = KEYS[position];
            boolean isDelete = "del".equals(key);
            tv.setText(isDelete ? "" : key);
            tv.setVisibility(isDelete ? View.GONE : View.VISIBLE);
            delete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            item.findViewById(R.id.myInputPwdListItem_fl).setEnabled(!key.isEmpty());
            return item;
        }
    }
}
