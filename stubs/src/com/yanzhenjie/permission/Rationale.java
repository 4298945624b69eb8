// Stand-in for the AndPermission library's Rationale: after the app has explained why it needs the
// permissions, resume() asks the system for them again and cancel() counts them as refused.
package com.yanzhenjie.permission;

public interface Rationale {
    void resume();

    void cancel();
}
