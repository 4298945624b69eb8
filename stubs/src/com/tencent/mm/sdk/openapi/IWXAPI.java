// Stand-in for the WeChat SDK's IWXAPI (a billing service not rebuilt here). The app only declares
// a field of this type and calls nothing on it, so the stand-in has no members: nothing is paid.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
