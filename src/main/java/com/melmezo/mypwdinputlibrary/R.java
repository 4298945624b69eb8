package com.melmezo.mypwdinputlibrary;

public final class R {

    public static final class layout {

        public static final int inputpwd_layout = 2130968726;

        public static final int myinputviewlist_item = 2130968810;
    }

    public static final class style {

        public static final int myinputpwd_dialog = 2131427750;
    }

    public static final class color {

        public static final int myInputPwdBase_blue = 2131624037;
        public static final int myInputPwdBase_gray = 2131624038;
    }

    public static final class mipmap {

        public static final int myinput_close = 2130903169;
    }

    public static final class drawable {

        public static final int delete_myinput = 2130837625;
        public static final int select_btn_myinputpwd = 2130837694;
    }

    public static final class id {

        public static final int MyPwdInput_close = 2131690118;
        public static final int MyPwdInput_inputpwd = 2131690119;
        public static final int MyPwdInput_forgetpwd = 2131690120;
        public static final int MyPwdInput_list = 2131690121;
        public static final int myInputPwdListItem_fl = 2131690348;
        public static final int myInputPwdListItem_delete = 2131690349;
        public static final int myInputPwdListItem_tv = 2131690350;
    }

    public static final class string {

        public static final int app_name = 2131296313;
    }


}
